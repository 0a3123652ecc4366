/*
 * Runs the login flow and reports its outcome to the LoginCallback taken from AccountManager.
 * Setup first validates the callback, app id and app key, then sizes the window for the screen
 * orientation. It then tries, in order, a saved ticket, a login through an external client app via
 * LoginIntentHelper, a download prompt when a market app is installed, and finally the in-app
 * account form. A successful login may pass through a real-name authentication dialog before
 * finishLoginSuccess. Failures report numbered ErrorMsg codes from 2001 to 2006 and mostly either
 * close the screen or fall back to the account form. currentMode tracks whether the login or the
 * password-retrieval fragment is shown.
 */
package com.selrovan.usersdk.ui;

import app.ui.fragment.LoadingFragment;
import app.ui.fragment.LoginFragment;
import app.ui.fragment.RetrievePasswordFragment;
import app.request.ImeiLoginRequest;
import app.request2.ResponseCallback;
import app.support.UserActions;
import app.support.DisplayUtils;
import app.support.ToastUtils;
import app.support.AppLog;
import app.support.ResourceUtils;
import app.support.LogUploader;
import app.account.AccountManager;
import app.account.LoginIntentHelper;
import account.ui.dialog.AuthenticationDialog;
import account.ui.dialog.DownloadDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.selrovan.usersdk.model.ApiResponse;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

public class YYHLoginActivity extends BaseActivity implements LoginFragment.LoginCallback,
        RetrievePasswordFragment.RetrievePasswordCallback,
        LoginIntentHelper.LoginResultListener {
    private static final String TAG = "YYHLoginActivity";

    private static final int MODE_ACCOUNT = 0;
    private static final int MODE_RETRIEVE_PASSWORD = 1;

    /**
     * Set in checkLoginConfig, which throws when AccountManager has none, so after onCreate passes
     * it is non-null.
     */
    private LoginCallback loginCallback;
    private LoginFragment accountFragment;
    private RetrievePasswordFragment retrieveFragment;

    private int currentMode = MODE_ACCOUNT;

    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, YYHLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The caller is notified before the current account is cleared.
     */
    private void notifyLoginError(ErrorMsg error) {
        if (loginCallback != null) {
            loginCallback.onLoginError(this, error);
        }
        AccountManager.setAccount(this, null);
    }

    /**
     * The account is stored first because finishLoginSuccess reads it back from AccountManager. If
     * authentication is forced and not yet done, the dialog decides between success and a full
     * cancel.
     */
    private void handleAccount(Account account) {
        AccountManager.setAccount(this, account);
        fetchMessages();
        if (account.isForceAuthentication && !account.isRealNameAuthentication()) {
            new AuthenticationDialog(this, true).setCallback(new AuthenticationDialog.Callback() {
                @Override public void onRequestStart() {
                    YYHLoginActivity.this.showLoading();
                }

                @Override public void onRequestEnd() {
                    YYHLoginActivity.this.dismissProgress();
                }

                @Override public void onSuccess() {
                    finishLoginSuccess();
                }

                @Override public void onCancel() {
                    cancelLogin();
                }
            }).show();
        } else {
            finishLoginSuccess();
        }
    }

    /**
     * A network failure reports 2004. The screen then closes when client login is available, or
     * shows the account form otherwise.
     */
    private void loginWithTicket(String ticket) {
        showProgress(getString(ResourceUtils.getStringId(this, "yyh_text_progress_login")));
        new ImeiLoginRequest(this, ticket, new ResponseCallback() {
            @Override public void onSuccess(String content) {
                dismissProgress();
                ApiResponse<Account> response = Account.parseResponse(content);
                handleLoginResponse(response);
            }

            @Override public void onFailure(Exception e) {
                dismissProgress();
                notifyLoginError(
                        new ErrorMsg(
                                2004,
                                getString(ResourceUtils.getStringId(getBaseContext(), "yyh_message_login_failed")))
                );
                AppLog.error(TAG, "login error -> " + e.getMessage());
                if (LoginIntentHelper.isLoginAvailable(getBaseContext())) {
                    finish();
                } else {
                    switchMode(MODE_ACCOUNT);
                }
            }
        }).send();
    }

    /**
     * Any failure clears the stored account. The logged text distinguishes a null response, a
     * successful response without data, and an error message. When client login is available, a
     * new client login is tried, and 2003 is reported only if it cannot start. Otherwise 2005 is
     * reported with that text and the account form is shown.
     */
    private void handleLoginResponse(ApiResponse<Account> response) {
        if (response != null && response.isSuccess() && response.data != null) {
            AppLog.info(TAG, "ticket login success ...");
            handleAccount(response.data);
        } else {
            AccountManager.clearAccount(this);
            String errorMessage;
            if (response == null) {
                errorMessage = "login response is null";
            } else if (response.isSuccess()) {
                errorMessage = "login response account is null";
            } else {
                errorMessage = "login response message is " + response.getMessage();
            }
            AppLog.error(TAG, "login error -> " + errorMessage);
            if (LoginIntentHelper.isLoginAvailable(this)) {
                // appLauncher is set in initViews before the first ticket login starts, so it is
                // available here.
                if (!appLauncher.startLogin(this, true)) {
                    notifyLoginError(
                        new ErrorMsg(
                                2003,
                                getString(ResourceUtils.getStringId(this, "yyh_message_start_client_failed")))
                    );
                    finish();
                }
            } else {
                notifyLoginError(new ErrorMsg(2005, errorMessage));
                switchMode(MODE_ACCOUNT);
            }
        }
    }

    /**
     * A missing callback throws, because errors could not be reported otherwise. A non-positive
     * app id or an empty app key is reported as 2001 or 2002, and false makes onCreate finish.
     */
    private boolean checkLoginConfig() {
        boolean success = false;
        this.loginCallback = AccountManager.getLoginCallback();
        if (loginCallback == null) {
            throw new IllegalArgumentException("login callback is null");
        }
        if (ToastUtils.getAppId() <= 0) {
            loginCallback.onLoginError(this, new ErrorMsg(2001, "invalid appId"));
        } else if (TextUtils.isEmpty(ToastUtils.getAppKey())) {
            loginCallback.onLoginError(this, new ErrorMsg(2002, "invalid appKey"));
        } else {
            success = true;
        }
        return success;
    }

    /**
     * Differs from cancelLoginCallback only by also calling clearAccount. It is used when
     * authentication is abandoned after handleAccount has already stored the account.
     */
    private void cancelLogin() {
        if (loginCallback != null) { // notify login cancel
            loginCallback.onLoginCancel();
        }
        AccountManager.setAccount(this, null);
        AccountManager.clearAccount(this);
        finish();
    }

    private void cancelLoginCallback() {
        if (loginCallback != null) { // notify login cancel
            loginCallback.onLoginCancel();
        }
        AccountManager.setAccount(this, null);
        finish();
    }

    /**
     * The callback receives the account as stored by handleAccount, after the welcome toast and
     * the session and login reports.
     */
    private void finishLoginSuccess() {
        showWelcomeToast(this, AccountManager.getAccount());
        UserActions.uploadOnlineSession(this);
        LogUploader.reportLogin(this);
        // Notify login result
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(this, AccountManager.getAccount());
        }
        finish();
    }

    private void fetchMessages() {
        UserActions.fetchLatestNotice(this);
        UserActions.fetchLatestLetter(this);
    }

    private void showWelcomeToast(Activity activity, Account account) {
        String welcome = "欢迎回来";
        // Names longer than 12 characters keep their first 11 plus "..". A 15-character name shows
        // as 13 characters, and a 12-character name is kept whole.
        String name = TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName;
        if (name.length() > 12) {
            name = name.substring(0, 11) + "..";
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(ResourceUtils.getLayoutId(this, "yyh_dialog_progress"), null);
        TextView messageView = (TextView) view.findViewById(ResourceUtils.getViewId(this, "yyh_text_dialog_progress"));
        messageView.setText(String.format("%1$s\n%2$s", name, welcome));
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        // Places the toast at the top, 80 dp down minus the status bar height.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ToastUtils.dpToPx(activity, 80) - DisplayUtils.getStatusBarHeight(activity));
        toast.setView(view);
        toast.show();
    }

    @Override public void onLoginSuccess(Account account) {
        handleAccount(account);
    }

    @Override public void onRetrieveSuccess() {
        ToastUtils.showToastById(this, ResourceUtils.getStringId(this, "yyh_toast_retrieve_password_success"));
        switchMode(MODE_ACCOUNT);
    }

    @Override public void onLoginCancelled() {
        cancelLoginCallback();
        AppLog.info(TAG, "login cancel from client");
    }

    /**
     * Records that the ticket came from the client; initViews passes that flag to the next
     * startLogin.
     */
    @Override public void onTicketReceived(String ticket) {
        loginWithTicket(ticket);
        AccountManager.setTicketFromClient(this, true);
    }

    /**
     * The flag is set even though no ticket arrived, then 2006 is reported and the screen closes.
     */
    @Override public void onNoTicket() {
        AccountManager.setTicketFromClient(this, true);
        notifyLoginError(
                new ErrorMsg(
                        2006,
                        getString(ResourceUtils.getStringId(this, "yyh_message_login_failed")))
        );
        AppLog.error(TAG, "login failed from client");
        finish();
    }

    @Override public void onRetrievePassword() {
        switchMode(MODE_RETRIEVE_PASSWORD);
    }

    @Override public void onCloseLogin() {
        cancelLoginCallback();
    }

    @Override public void onTitleClick() {
        switchMode(MODE_ACCOUNT);
    }

    /**
     * super is never called, so Back cannot close the screen. In retrieve mode it returns to the
     * account form; in account mode it does nothing.
     */
    @Override public void onBackPressed() {
        if (currentMode != MODE_ACCOUNT) {
            switchMode(MODE_ACCOUNT);
        }
    }

    /**
     * Each fragment is created once and reused on later switches, and replaces whatever the login
     * container holds.
     */
    private void switchMode(int mode) {
        currentMode = mode;
        LoadingFragment fragment = null;
        switch (mode) {
            case MODE_RETRIEVE_PASSWORD:
                if (retrieveFragment == null)
                    retrieveFragment = RetrievePasswordFragment.newInstance();
                fragment = retrieveFragment;
                break;
            case MODE_ACCOUNT:
                if (accountFragment == null)
                    accountFragment = LoginFragment.newInstance();
                fragment = accountFragment;
                break;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(ResourceUtils.getViewId(this, "yyh_layout_login_activity"), fragment)
                .commit();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity closes before a layout is set when the configuration is invalid; the error
        // has already been sent to the callback.
        if (!checkLoginConfig()) {
            finish();
            return;
        }

        setContentView(ResourceUtils.getLayoutId(this, "yyh_activity_login"));

        // Landscape and portrait use different size ratios and minimums; 640d / 720d is about
        // 0.889.
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            DisplayUtils.sizeActivityWindowWithMin(this, 0.5, 640d / 720d, 360, 0);
        } else {
            DisplayUtils.sizeActivityWindowWithMin(this, 640d / 720d, 0.4375, 0, 310);
        }

        initViews();
    }

    public void initViews() {
        String ticket = AccountManager.getSavedTicket(this);
        AppLog.info(TAG, "ticket is -> " + (TextUtils.isEmpty(ticket) ? "empty" : "present"));
        // Created before any ticket login so that handleLoginResponse and onActivityResult can use
        // it. A null result means client login is not offered.
        appLauncher = LoginIntentHelper.create(this, this);
        if (!TextUtils.isEmpty(ticket)) {
            loginWithTicket(ticket);
        } else if (appLauncher != null) {
            boolean isTicketFromClient = AccountManager.isTicketFromClient(this);
            if (!appLauncher.startLogin(this, isTicketFromClient)) {
                notifyLoginError(
                        new ErrorMsg(
                                2003,
                                getString(ResourceUtils.getStringId(this, "yyh_message_start_client_failed"))
                        )
                );
                finish();
            }
        } else if (LoginIntentHelper.isMarketInstalled(this)) {
            DownloadDialog downloadDialog = new DownloadDialog(this);
            downloadDialog.setTitle(getString(ResourceUtils.getStringId(this, "yyh_text_download_title_update")));
            downloadDialog.setMessage(getString(ResourceUtils.getStringId(this, "yyh_text_download_content_update")));
            downloadDialog.setSubmitText(getString(ResourceUtils.getStringId(this, "yyh_btn_download_operate_update")));
            // Cancelling the dialog closes the screen; a dismissal reports a cancel to the
            // callback and closes it.
            downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    cancelLoginCallback();
                }
            });
            downloadDialog.show();
        } else {
            switchMode(MODE_ACCOUNT);
        }
    }

    /**
     * Set only in initViews; see the note there on when it is null.
     */
    private LoginIntentHelper appLauncher;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the client app's login screen are passed on to LoginIntentHelper, which
        // reports back through the LoginResultListener methods.
        appLauncher.onActivityResult(requestCode, resultCode, data);
    }
}
