package com.yyh.sdk;

import com.selrovan.usersdk.model.Account;

/**
 * 账号状态回调：切换小号与注销。
 */
public interface AccountCallback {

    /**
     * @param clickedaccount 切换前的账号
     * @param lastAccount    切换后的账号
     */
    void onSwitchAccount(Account clickedaccount, Account lastAccount);

    void onLogout();
}
