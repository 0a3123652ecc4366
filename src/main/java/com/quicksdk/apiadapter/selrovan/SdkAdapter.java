/*
 * Starts the channel SDK from app config and relays init and exit results to the framework's
 * notifiers. init reads the app id, key, private and public keys and screen orientation from
 * AppConfig into a CPInfo, registers a ChannelAccountCallback, turns on debug mode and then
 * reports success. Any exception on that path is reported as an init failure instead. The account
 * callback routes channel account switches and logouts to UserAdapter, and it drops logout
 * callbacks that arrive within 2000 ms of the last accepted one, using the shared lastLogoutTime.
 * printThrowableInfo is also used by the other adapters to log failures.
 */
package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	private static final String tag = ActivityAdapter.TAG;
	/**
	 * Time of the last accepted logout callback, read by ChannelAccountCallback; 0 means none.
	 */
	long lastLogoutTime = 0L;
	private boolean showExitDialog = false;

	public static SdkAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	@Override
	public void init(Activity activity) {
		try {
			Log.d(tag, "init");

			CPInfo cpInfo = new CPInfo();
			// channel_app_id must parse as an int; a non-numeric value throws here and ends in
			// initFailed.
			cpInfo.appId = Integer.parseInt(AppConfig.getInstance()
					.getConfigValue("channel_app_id"));
			cpInfo.appKey = AppConfig.getInstance().getConfigValue(
					"channel_app_key");
			// 私钥
			cpInfo.privateKey = AppConfig.getInstance().getConfigValue(
					"channel_private_key");
			// 公钥
			cpInfo.publicKey = AppConfig.getInstance().getConfigValue(
					"channel_public_key");

			// 横竖屏设置
			if (AppConfig.getInstance().getConfigValue("screenOrientation")
					.compareToIgnoreCase("landscape") == 0) {
				cpInfo.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			} else {
				cpInfo.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			}

			// The callback keeps this activity for account switches that are reported later.
			YYHSDKAPI.init(activity, cpInfo, new ChannelAccountCallback(this, activity));
			// 设置调试模式 true为开启
			YYHSDKAPI.setDebugModel(true);
			// Success is reported as soon as the channel init call returns, not from a channel
			// callback.
			initSuccessed();

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	@Override
	public boolean isShowExitDialog() {
		// The flag is never changed after it is declared, so this returns false.
		return showExitDialog;
	}

	@Override
	public String getSdkSubVersion() {
		return "30";
	}

	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(String content) {
		Log.e(tag, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void initFailed(Throwable e) {
		Log.e(tag, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(String errorInfo) {
		Log.e(tag, "exit failed :" + errorInfo);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(errorInfo == null ? "" : errorInfo, "");
		}
	}

	public void exitFailed(Throwable e) {
		Log.e(tag, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	// 打印异常信息
	public static void printThrowableInfo(Throwable e) {
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		PrintWriter printWriter = new PrintWriter(sw);
		// Renders the whole stack trace into one string so it can be logged as a single entry.
		e.printStackTrace(printWriter);
		Log.e(tag, sw.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}

	@Override
	public void checkUpdate(Activity activity) {
		// 不需要检查更新
		Log.d(tag, "checkUpdate");
	}

	@Override
	public void exit(Activity activity) {
		Log.d(tag, "exit");
		try {
			// 关闭悬浮窗
			YYHSDKAPI.showToolbar(false);

			// Success is reported once the toolbar call returns; no exit dialog is shown.
			exitSuccessed();

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	@Override
	public String getChannelSdkVersion() {
		return "9.1.0";
	}

	/**
	 * Holds the single SdkAdapter, created on first use.
	 */
	private static class AdapterHolder {
		static final SdkAdapter INSTANCE = new SdkAdapter();
	}

	static class ChannelAccountCallback implements AccountCallback {
		final SdkAdapter adapter;
		private final Activity activity;

		ChannelAccountCallback(SdkAdapter adapter, Activity activity) {
			this.adapter = adapter;
			this.activity = activity;
		}

		@Override
		public void onSwitchAccount(Account previousAccount, Account newAccount) {
			// The new session takes newAccount's id, name and ticket.
			UserAdapter.getInstance()
					.switchAccountSuccessed(activity, String.valueOf(newAccount.userId), newAccount.userName, newAccount.ticket);
		}

		@Override
		public void onLogout() {
			// 忽略2秒内重复到达的注销回调
			long currentTime = System.currentTimeMillis();
			// Accepts the first logout, or one that comes more than 2000 ms after the last
			// accepted one; e.g. after one accepted at t=10000, a repeat at 11500 is dropped and
			// one at 12100 is accepted.
			if (adapter.lastLogoutTime == 0
					|| currentTime - adapter.lastLogoutTime > 2000) {
				// Recorded before logoutSuccessed runs, so a repeat callback raised during that
				// call is dropped.
				adapter.lastLogoutTime = System.currentTimeMillis();
				UserAdapter.getInstance().logoutSuccessed();
				if (currentTime - adapter.lastLogoutTime > 2000) {
					adapter.lastLogoutTime = 0;
				}
			}
		}
	}
}
