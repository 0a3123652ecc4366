/*
 * Stand-in for the QuickSDK host framework (not served by any registry): the interface of the
 * channel's UserAdapter (login, logout, current user, role info).
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {

	UserInfo getUserInfo(Activity activity);

	void login(Activity activity);

	void logout(Activity activity);

	void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean flag);
}
