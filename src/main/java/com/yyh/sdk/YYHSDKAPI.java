/*
 * Static entry point for the host app, holding the CPInfo, the application context, a debug flag
 * and the floating toolbar in static fields. init must run first, because logout() and showToolbar
 * rely on the context it stores. Most other calls forward to AccountManager, AccountNavigator or
 * PayManager.
 */
package com.yyh.sdk;

import app.account.AccountManager;
import app.account.AccountNavigator;
import app.support.LogUploader;
import app.support.PayManager;
import app.support.UserActions;

import android.app.Activity;
import android.content.Context;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.selrovan.usersdk.widget.FloatingToolbar;

/**
 * 用户 SDK 对外接口：初始化、登录、注销、支付、悬浮窗与账号中心。
 */
public class YYHSDKAPI {

    /** init 传入的接入方配置 */
    public static CPInfo cpInfo;

    private static Context context;

    private static boolean debugModel;

    private static FloatingToolbar toolbar;

    /**
     * 保存配置与上下文，设置账号回调，并上报初始化日志、上传离线日志。
     */
    public static void init(Activity activity, CPInfo info, AccountCallback callback) {
        cpInfo = info;
        // Keeps the application context rather than the activity, so this static field does not
        // keep a screen alive.
        context = activity.getApplicationContext();
        AccountManager.setAccountCallback(callback);
        LogUploader.reportInit(context);
        LogUploader.uploadLogs(context);
    }

    /**
     * 打开登录界面；登录成功后更新登录时间，再通知接入方。
     */
    public static void login(Activity activity, final LoginCallback callback) {
        // Each login installs a new wrapper. On success it records the login time with the account
        // ticket before the caller hears of it; errors and cancels pass straight through.
        AccountManager.setLoginCallback(new LoginCallback() {
            @Override
            public void onLoginSuccess(Activity loginActivity, Account account) {
                UserActions.updateLoginTime(loginActivity, account.ticket);
                callback.onLoginSuccess(loginActivity, account);
            }

            @Override
            public void onLoginError(Activity loginActivity, ErrorMsg errorMsg) {
                callback.onLoginError(loginActivity, errorMsg);
            }

            @Override
            public void onLoginCancel() {
                callback.onLoginCancel();
            }
        });
        AccountNavigator.launchLogin(activity);
    }

    /**
     * Uses the context saved by init, which is null if init has not run.
     */
    public static void logout() {
        AccountManager.logout(context);
    }

    public static void logout(Activity activity) {
        AccountManager.logout(activity);
    }

    public static void startPay(Activity activity, PayParams params, PayResultCallback callback) {
        PayManager.startPay(activity, params, callback);
    }

    /**
     * 显示或隐藏悬浮窗。悬浮窗依附于登录时的游戏界面（AccountNavigator 记录的当前 Activity）。
     */
    public static void showToolbar(boolean show) {
        if (show) {
            Activity activity = AccountNavigator.getCurrentActivity();
            // Each show creates a new toolbar and keeps only the latest in the field. It attaches
            // to the recorded current activity, or to the application context when none is
            // recorded.
            toolbar = FloatingToolbar.create(activity != null ? activity : context);
            toolbar.show();
        } else if (toolbar != null) {
            toolbar.hide();
        }
    }

    public static void openAccountCenter(Activity activity) {
        AccountNavigator.openCenter(activity);
    }

    /**
     * 调试模式，ToastUtils.isDebugMode / isDemoMode 读取此值。
     */
    public static void setDebugModel(boolean debug) {
        debugModel = debug;
    }

    public static boolean isDebugModel() {
        return debugModel;
    }

    public static boolean isLogined() {
        return AccountManager.isLoggedIn();
    }
}
