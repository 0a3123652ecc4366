package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;

import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.AccountCallback;

/**
 * Channel account callback: switches become a new login, repeated logouts are dropped.
 */
class SdkAdapter$1 implements AccountCallback {
    final SdkAdapter adapter;
    private final Activity activity;
  
    SdkAdapter$1(SdkAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSwitchAccount(Account clickedaccount, Account lastAccount) {
        // The new session takes lastAccount's id, name and ticket.
        UserAdapter.getInstance()
                .switchAccountSuccessed(activity, String.valueOf(lastAccount.userId), lastAccount.userName, lastAccount.ticket);
    }

    @Override
    public void onLogout() {
        // 忽略2秒内重复到达的注销回调
        long currentTime = System.currentTimeMillis();
        // A logout within 2000 ms of the last accepted one is ignored.
        if (adapter.lastLogoutTime == 0
                || currentTime - adapter.lastLogoutTime > 2000) {
            adapter.lastLogoutTime = System.currentTimeMillis();
            UserAdapter.getInstance().logoutSuccessed();
            // Just set to now, so this holds only if logoutSuccessed took over 2000 ms.
            if (currentTime - adapter.lastLogoutTime > 2000) {
                adapter.lastLogoutTime = 0;
            }
        }
    }
}
