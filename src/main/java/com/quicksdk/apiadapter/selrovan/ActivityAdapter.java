package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;

/**
 * Activity lifecycle calls from QuickSDK. Keeps the application context handed over by onCreate,
 * which getResId uses to find resources by name.
 */
public class ActivityAdapter implements IActivityAdapter {

	public static final String TAG = "channel.selrovan";

	private static Context appContext;

	@Override
	public void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
		// The application context is kept rather than the activity, so the static field holds no
		// activity. Each onCreate overwrites it.
		appContext = activity.getApplicationContext();
	}

	/**
	 * 按名称查找资源 id，未找到时为 0
	 */
	public static int getResId(String name, String type) {
		// onCreate must run first, because until then appContext is null.
		return appContext.getResources().getIdentifier(name, type,
				appContext.getPackageName());
	}
}
