/*
 * Keeps the logged-in user for the adapter set and relays login, logout and account switch
 * outcomes to the framework's notifiers. login starts the channel login with a
 * ChannelLoginCallback. On success the callback shows the toolbar, stores real-name and age on
 * ExtendAdapter and calls loginSuccessed, which builds a new UserInfo and submits it through
 * Connect with the login notifier. switchAccountSuccessed does the same with the switch-account
 * notifier and is called from SdkAdapter's account callback. logoutSuccessed clears the stored
 * user, so getUserInfo returns null until the next login or switch, and other adapters read that
 * null as no one being logged in.
 */
package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

public class UserAdapter implements IUserAdapter {

	/**
	 * Null until a login or account switch succeeds, and set back to null by logoutSuccessed;
	 * getUserInfo returns this same object, so changes callers make to it land here.
	 */
	private UserInfo userInfo = null;

	final String tag = ActivityAdapter.TAG;

	public static UserAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	@Override
	public UserInfo getUserInfo(Activity act) {
		return userInfo;
	}

	@Override
	public void login(final Activity activity) {
		try {
			Log.d(tag, "login");
			// The result arrives later through the callback; only an exception thrown by the start
			// call itself is reported here as a login failure.
			YYHSDKAPI.login(activity, new ChannelLoginCallback(this));

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	public void loginSuccessed(Activity activity, String channelUserId,
			String channelUserName, String token) {
		Log.d(tag, "login successed");

		// A fresh UserInfo replaces any previous one, so real-name and age values that
		// ExtendAdapter wrote onto the old object do not carry over.
		userInfo = new UserInfo();
		userInfo.setUID(channelUserId);
		userInfo.setUserName(channelUserName);
		userInfo.setToken(token);

		// 提交login 到sdk服务器
		// 提交数据到sdk server
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());
	}

	public void loginFailed(String errorInfo) {
		Log.e(tag, "login failed content：" + errorInfo);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// 必须调用（不能删除）
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(errorInfo == null ? "" : errorInfo, "");

		}
	}

	public void loginFailed(Throwable e) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// 必须调用（不能删除）
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void loginCanceled() {
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// 必须调用（不能删除）
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(tag, "logout");
		try {
			// Only failures are reported here; logoutSuccessed is reached through SdkAdapter's
			// onLogout callback.
			YYHSDKAPI.logout();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutFailed(String content) {
		Log.e(tag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void logoutFailed(Throwable e) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		// Cleared before the notifier runs, so a listener that calls getUserInfo already sees no
		// user.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean flag) {
		// Role info is only logged; nothing is passed to the channel.
		Log.d(tag, "setGameRoleInfo");
	}

	public void switchAccountSuccessed(Activity activity,
			String channelUserId, String channelUserName, String token) {
		Log.d(tag, "switchAccount successed");

		// Same steps as loginSuccessed, but the result goes to the switch-account notifier.
		userInfo = new UserInfo();
		userInfo.setUID(channelUserId);
		userInfo.setUserName(channelUserName);
		userInfo.setToken(token);

		// 提交sdk登录
		// 提交数据到sdk server
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	public void switchAccountFailed(String content) {
		Log.e(tag, "switchAccount failed content：" + content);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void switchAccountCanceled() {
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	/**
	 * Holds the single UserAdapter, created on first use.
	 */
	private static class AdapterHolder {
		static final UserAdapter INSTANCE = new UserAdapter();
	}

	static class ChannelLoginCallback implements LoginCallback {
		final UserAdapter adapter;

		ChannelLoginCallback(UserAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onLoginSuccess(Activity activity, Account account) {
			// Shows the floating toolbar that exit hides again.
			YYHSDKAPI.showToolbar(true);

			Log.d(adapter.tag, "isRealName ---> " + account.isRealName);
			Log.d(adapter.tag, "age ---> " + account.age);

			// Set before loginSuccessed, so a user info report triggered during that call sees them.
			ExtendAdapter.getInstance().setRealName(account.isRealName);
			ExtendAdapter.getInstance().setAge(account.age);
			// 登录成功
			adapter.loginSuccessed(activity, String.valueOf(account.userId), account.userName,
					account.ticket);
		}

		@Override
		public void onLoginError(Activity activity, ErrorMsg errorMsg) {
			// Only the error's message text is passed on; a null message becomes an empty string
			// in loginFailed.
			adapter.loginFailed(errorMsg.message);
		}

		@Override
		public void onLoginCancel() {
			// 登录取消
			adapter.loginCanceled();
		}
	}
}
