/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the host's sign-in of a
 * channel user. The host has no server of its own here: login hands the channel user on to the
 * notifier the adapter gives (login or switch-account).
 */
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class Connect {

	private static final Connect INSTANCE = new Connect();

	public static Connect getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
		if (notifier != null) {
			notifier.onSuccess(userInfo);
		}
	}
}
