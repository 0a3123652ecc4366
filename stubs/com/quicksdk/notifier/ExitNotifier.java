/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the game's listener for
 * the exit result.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
