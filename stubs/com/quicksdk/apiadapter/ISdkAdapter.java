/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the interface of the
 * channel's SdkAdapter (init, exit, versions).
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {

	void init(Activity activity);

	boolean isShowExitDialog();

	String getSdkSubVersion();

	void checkUpdate(Activity activity);

	void exit(Activity activity);

	String getChannelSdkVersion();
}
