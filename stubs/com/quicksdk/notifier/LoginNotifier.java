/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the game's listener for
 * the login result; onSuccess receives the signed-in channel user.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String trace);
}
