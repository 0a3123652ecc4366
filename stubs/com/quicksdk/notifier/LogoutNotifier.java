/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the game's listener for
 * the logout result.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
