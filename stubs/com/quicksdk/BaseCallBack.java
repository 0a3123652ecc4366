/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the callback a game hands
 * to an extend function; the adapter passes it the function's result.
 */
package com.quicksdk;

public interface BaseCallBack {

	void onSuccess(Object result);
}
