/*
 * Reports a login ending in success with the account, an error message, or cancel.
 */
package com.yyh.sdk;

import android.app.Activity;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;

/**
 * 登录结果回调。
 */
public interface LoginCallback {

    void onLoginSuccess(Activity activity, Account account);

    void onLoginError(Activity activity, ErrorMsg errorMsg);

    void onLoginCancel();
}
