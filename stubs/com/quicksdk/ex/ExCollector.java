/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the host's error
 * collector; it logs the error with the step it was caught in.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {

	private static final String TAG = "QuickSDK.ExCollector";

	public static void reportError(Throwable e, ExNode node) {
		Log.e(TAG, "error in " + node, e);
	}
}
