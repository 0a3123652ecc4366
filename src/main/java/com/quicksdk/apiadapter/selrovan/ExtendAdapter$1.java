package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.util.Log;

import java.util.TimerTask;

/**
 * Ends the splash of function 120: runs on the Timer thread and finishes the splash activity on
 * its UI thread.
 */
class ExtendAdapter$1 extends TimerTask {
	final ExtendAdapter adapter;
	private final Activity activity;

	ExtendAdapter$1(ExtendAdapter adapter, Activity activity) {
		this.adapter = adapter;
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
