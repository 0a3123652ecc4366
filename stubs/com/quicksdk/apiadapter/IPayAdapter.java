/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the interface of the
 * channel's PayAdapter.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {

	void charge(Activity activity, OrderInfo info, GameRoleInfo roleInfo);

	void pay(Activity activity, String orderId, String publicKey, OrderInfo info,
			GameRoleInfo roleInfo);

	String getPayParams();
}
