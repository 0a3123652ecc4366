package com.yyh.sdk;

import com.selrovan.usersdk.model.Account;

/**
 * 账号状态回调：切换小号与注销。
 */
public interface AccountCallback {

    /**
     * @param previousAccount 切换前的账号
     * @param newAccount      切换后的账号
     */
    void onSwitchAccount(Account previousAccount, Account newAccount);

    /**
     * YYHSDKAPI.init registers this through AccountManager.setAccountCallback.
     */
    void onLogout();
}
