package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.yyh.sdk.YYHSDKAPI;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter for extension functions: account center (102), splash screen (120) and reporting
 * user info (105).
 */
public class ExtendAdapter implements IExtendAdapter {

	final private String tag = ActivityAdapter.TAG;
	/**
	 * Stays -1 until a login success sets it.
	 */
	private int age = -1;
	private boolean realName = false;

	/**
	 * 获取ExtendAdapter实例，单例模式
	 * 
	 * @return ExtendAdapter
	 */
	static public ExtendAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	/**
	 * 扩展功能
	 */
	@Override
	public String callFunction(Activity act, int funcType) {
		Log.d(tag, "callFunction");

		// 打开账号中心，未登录时先登录
		if (funcType == 102) {
			// Opening the account center needs a logged-in user; otherwise start login instead.
			if (UserAdapter.getInstance().getUserInfo(act) != null) {
				YYHSDKAPI.openAccountCenter(act);
			} else {
				UserAdapter.getInstance().login(act);
			}
		}
		// 闪屏
		if (funcType == 120) {
			Log.d(tag, "FuncType.SPLASH");
			// requestWindowFeature must run before setContentView or Android throws.
			act.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
			act.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉信息栏
			// setFlags()方法：Set some flags in the parameters.
			// 第一个FLAG_FULLSCREEN：这个Window全屏显示，不留任何边缘的空间
			// 第二个FLAG_FULLSCREEN：指定所要改变的Flag
			act.setContentView(act.getResources().getIdentifier(
					"yyh_activity_splash", "layout", act.getPackageName()));
			// SplashEndTask finishes the activity after 3000 ms, posting the finish to its UI thread.
			Timer timer = new Timer();
			// 延迟3秒执行
			timer.schedule(new SplashEndTask(act), 3000);
		}
		// Every function returns an empty string.
		return "";
	}

	@Override
	public void callFunctionWithParams(Activity activity, int funcType,
			Object... params) {
		// 上报用户信息
		if (funcType == 105) {
			reportUserInfo(activity, null);
		}
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		// Must list exactly the funcTypes the call methods handle.
		return funcType == 102
				|| funcType == 120
				|| funcType == 105;
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int funcType,
			BaseCallBack callback, Object... params) {
		if (funcType == 105) {
			reportUserInfo(activity, callback);
		}
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setRealName(boolean realName) {
		this.realName = realName;
	}

	/**
	 * Builds the uid/age/realName payload, hands it to the callback, then copies real-name and age
	 * flags onto the stored UserInfo and passes it to plugin 10086. Without a logged-in user nothing
	 * is reported.
	 */
	private void reportUserInfo(Activity activity, BaseCallBack callback) {
		if (UserAdapter.getInstance().getUserInfo(activity) == null) {
			return;
		}
		boolean realName = this.realName;
		JSONObject json = new JSONObject();
		try {
			// Needs a logged-in user; getUserInfo returns null before login or after logout.
			json.put("uid", UserAdapter.getInstance().getUserInfo(activity)
					.getUID());
			json.put("age", age);
			json.put("realName", realName);
			json.put("resumeGame", true);
			json.put("other", "");
		} catch (JSONException e) {
		}
		Log.d(tag, json.toString());

		if (callback != null) {
			callback.onSuccess(json);
		}

		UserAdapter.getInstance().getUserInfo(activity)
				.setRealName(realName ? "1" : "0");
		UserAdapter.getInstance().getUserInfo(activity)
				.setAge(age >= 18 ? "18" : "0");

		// 调用插件，传入带实名和年龄信息的用户信息
		Extend.getInstance().callPlugin(activity, 10086,
				UserAdapter.getInstance().getUserInfo(activity));

	}

	/**
	 * Holds the single ExtendAdapter, created on first use.
	 */
	private static class AdapterHolder {
		static final ExtendAdapter INSTANCE = new ExtendAdapter();
	}

	/**
	 * Ends the splash of function 120: runs on the Timer thread and finishes the splash activity on
	 * its UI thread.
	 */
	static class SplashEndTask extends TimerTask {
		private final Activity activity;

		SplashEndTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(ActivityAdapter.TAG, "splash end");
					activity.finish();
				}
			});
		}
	}
}
