/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the activity-lifecycle
 * interface the host calls on the channel's ActivityAdapter (onCreate hands it the game activity).
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IActivityAdapter {

	void onCreate(Activity activity);
}
