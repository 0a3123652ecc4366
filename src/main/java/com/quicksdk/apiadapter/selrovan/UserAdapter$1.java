package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.util.Log;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

/**
 * Channel login callback feeding UserAdapter and the age and real-name state in ExtendAdapter.
 */
class UserAdapter$1 implements LoginCallback {
    final UserAdapter adapter;

    UserAdapter$1(UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoginSuccess(Activity activity, Account account) {
        // The floating toolbar is shown on login and hidden by SdkAdapter.exit.
        YYHSDKAPI.showToolbar(true);

        Log.d(adapter.tag, "isRealName ---> " + account.isRealName);
        Log.d(adapter.tag, "age ---> " + account.age);

        // Set before loginSuccessed, so a user info report triggered during that call sees them.
        ExtendAdapter.getInstance().setRealName(account.isRealName);
        ExtendAdapter.getInstance().setAge(account.age);
        // 登录成功
        adapter.loginSuccessed(activity, String.valueOf(account.userId), account.userName,
                account.ticket);
    }

    @Override
    public void onLoginError(Activity activity, ErrorMsg errorMsg) {
        // Only the message is passed; errorMsg must not be null.
        adapter.loginFailed(errorMsg.message);
    }

    @Override
    public void onLoginCancel() {
        // 登录取消
        adapter.loginCanceled();
    }
}
