/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the game's listener for
 * the pay result of an order.
 */
package com.quicksdk.notifier;

public interface PayNotifier {

	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onCancel(String cpOrderID);

	void onFailed(String cpOrderID, String message, String trace);
}
