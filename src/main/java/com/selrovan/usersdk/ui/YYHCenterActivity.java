/*
 * Shows the signed-in user's account center. On creation it checks login and app credentials,
 * sizes the window, binds views, fills them from AccountManager's current Account and fires async
 * requests whose callbacks write the balance and coupon hint into the bound views. A single click
 * handler routes each tappable view, by its resource id, to web pages, other activities, dialogs
 * or the recharge flow. The phone, password and sub-account flows go through dialogs whose
 * listeners send requests; on success they update the shared Account and refresh only the affected
 * rows. Any view field must be bound before refreshUi or a callback touches it.
 */
package com.selrovan.usersdk.ui;

import account.ui.dialog.AccountListDialog;
import account.ui.dialog.AuthenticationDialog;
import account.ui.dialog.DownloadDialog;
import account.ui.dialog.FormDialog;
import app.account.AccountManager;
import app.account.AccountPrefs;
import app.account.LoginIntentHelper;
import app.request.BeanCountRequest;
import app.request.CaptchaVerifyRequest;
import app.request.ChangePasswordRequest;
import app.request.ImeiLoginRequest;
import app.request.PhoneBindingRequest;
import app.request.SetPasswordRequest;
import app.request.ViceAccountRequest;
import app.request.YydRequest;
import app.request2.ResponseCallback;
import app.support.AppLog;
import app.support.DisplayUtils;
import app.support.Md5Util;
import app.support.PayManager;
import app.support.ResourceUtils;
import app.support.SecureCodec;
import app.support.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.MessageCount;
import com.selrovan.usersdk.model.StatusResponse;
import com.selrovan.usersdk.widget.BitmapCache;
import com.selrovan.usersdk.widget.CircleImageView;
import com.selrovan.usersdk.widget.WidgetYYHFormView;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * The progress-dialog helpers called below (showProgressDialog, dismissProgressDialog,
 * showDefaultProgressDialog) are inherited, since none is defined here.
 */
public class YYHCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes handed to the launchForResult calls and matched again in onActivityResult to
     * decide what to reload.
     */
    private static final int messageRequestCode = 1001;
    private static final int couponRequestCode = 1002;

    private CircleImageView avatarView; // 头像
    private TextView nicknameView; // 昵称
    private TextView usernameView; // 用户名
    private TextView balanceView; // 余额
    private TextView couponTipsView; // 领取提示
    private View messageDotView; // 消息未读标识
    private TextView messageTipsView; // 消息提示

    private TextView phoneNumberView; // 手机号码
    private TextView phoneLabelView; //手机栏标题
    private TextView passwordLabelView; //密码栏标题
    private TextView authStatusView; // 实名认证状态

    private ViewGroup switchAccountLayout; // 切换小号
    private ViewGroup modifyPhoneLayout;
    private ViewGroup passwordLayout;
    private ViewGroup installMarketLayout;

    /**
     * Counts avatar taps for the whole life of the activity and is never reset, so every tap from
     * the sixth on re-checks the switch-account preference.
     */
    private int portraitClickCount = 0;

    /**
     * Holds the most recently shown form dialog. Each showFormDialog call replaces it, so request
     * callbacks dismiss whichever form is current, including the new-phone form opened after the
     * old phone is verified.
     */
    private FormDialog formDialog;
    /**
     * Assigned in showSwitchAccountDialog before loadAccountList runs, because the list callback
     * writes its accounts into this dialog.
     */
    private AccountListDialog accountListDialog;
    /**
     * Kept so that showAuthDialog can skip building a second dialog while one is still showing.
     */
    AuthenticationDialog authDialog;

    /**
     * Does nothing for a null context. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity from such a context
     * without a task.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, YYHCenterActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once when no one is logged in or the app id or key is unset. The return skips
        // setContentView and bindViews, so no view field is touched on this path.
        if (!AccountManager.isLoggedIn()
                || ToastUtils.getAppId() == 0 || TextUtils.isEmpty(ToastUtils.getAppKey())) {
            finish();
            return;
        }
        setContentView(ResourceUtils.getLayoutId(this, "yyh_activity_center"));
        // The first size fraction is 0.45 when the host declared sensor-landscape orientation and
        // 0.8 otherwise; the second fraction stays 0.97 in both cases.
        if (YYHSDKAPI.cpInfo.orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            DisplayUtils.sizeActivityWindowAt(this, 0.8, 0.97, Gravity.FILL_HORIZONTAL);
        } else {
            DisplayUtils.sizeActivityWindowAt(this, 0.45, 0.97, Gravity.FILL_HORIZONTAL);
        }
        // Must come before refreshUi, which writes straight into the fields that bindViews
        // assigns.
        bindViews();
        refreshUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers a reload. A cancelled return leaves the previously shown
        // message and balance state as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == messageRequestCode) {
                updateMessageState();
            } else if (requestCode == couponRequestCode) {
                // After the coupon exchange page returns OK, both the bean balance and the coupon
                // count are fetched again for the current account.
                loadBalance(AccountManager.getAccount().userName);
                loadCouponInfo(AccountManager.getAccount().ticket);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The default USE_PHONE is read only by the phone and password branches below; every other
        // branch ignores it.
        int type = WidgetYYHFormView.USE_PHONE;
        if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_coupon")) {
            Account account = AccountManager.getAccount();
            String uName = account.userName;
            // The token is an MD5 of the user name followed by a fixed suffix. The page is opened
            // for a result so that onActivityResult can reload the balance and coupons afterwards.
            String url = "http://api.example/ticket/client/" + uName + "?token=" + Md5Util.md5(uName + "<TOKEN_SALT>");
            YYHWebActivity.launchForResult(this, url, "豆券兑换", couponRequestCode);
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_bill")) {
            YYHRecordActivity.launch(this);
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_message")) {
            openMessage();
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_modify_phone")) {
            Account account = AccountManager.getAccount();
            // An account that already has a phone starts with verifying the old number
            // (USE_OLD_PHONE); one without a phone goes straight to binding (USE_PHONE).
            if (!TextUtils.isEmpty(account.phone)) {
                type = WidgetYYHFormView.USE_OLD_PHONE;
            }
            showFormDialog(type);
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_password")) {
            Account account = AccountManager.getAccount();
            // A fast-login account gets the set-password form; any other account gets the
            // change-password form, which asks for the old password.
            type = account.isFastLoginState() ? WidgetYYHFormView.USE_PASSWORD : WidgetYYHFormView.USE_PASSWORD_CHANGE;
            showFormDialog(type);
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_forum")) {
            openForum();
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_gift")) {
            YYHGiftActivity.start(this);
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_btn_center_recharge")) {
            openRecharge();
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_switch_account")) {
            showSwitchAccountDialog();
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_auth")) {
            showAuthDialog();
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_install_market")) {
            showDownloadDialog("yyh_text_download_title_center_2");
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_faq")) {
            openWebPage("常见问题", "http://huodong.example/backend-web/question/answer/list");
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_layout_center_contact_us")) {
            openWebPage("联系客服", "http://huodong.example/backend-web/contact/page\n");
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_btn_center_logout")) {
            // Logs out first, then shows the toast with the base context, because finish follows
            // at once and this activity is about to end.
            YYHSDKAPI.logout(YYHCenterActivity.this);
            ToastUtils.showErrorToast(this.getBaseContext(), ResourceUtils.getStringId(this, "yyh_toast_account_logout"));
            finish();
        } else if (v.getId() == ResourceUtils.getViewId(this, "yyh_image_center_portrait")) {
            // Hidden toggle: the sixth and later taps enable the switch-account row.
            // updateSwitchAccountVisibility reads the flag only from refreshUi, so the row does
            // not appear on this screen until the next refresh.
            portraitClickCount += 1;
            if (portraitClickCount >= 6) {
                boolean showSwitchAccount = AccountPrefs.getBoolean(this.getBaseContext(),
                        "key_if_show_switch_little_account", false);
                if (!showSwitchAccount) {
                    Toast.makeText(this, "开启切换小号,请重启游戏\n小号功能已废弃，后期将无法切换，请尽快转移账号", Toast.LENGTH_LONG).show();
                    AccountPrefs.putBoolean(this, "key_if_show_switch_little_account", true);
                }
            }
        }
    }

    @Override
    public void finish() {
        // The exit animation is applied after every finish, including the logout and failed-login
        // paths.
        super.finish();
        overridePendingTransition(0, ResourceUtils.getAnimId(this, "yyh_anim_exit"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the enter animation
        // plays again each time.
        overridePendingTransition(ResourceUtils.getAnimId(this, "yyh_anim_enter"), 0);
    }

    /**
     * 打开充值界面
     */
    public void openRecharge() {
        // Public entry to recharging. The login check is repeated here, and a successful charge
        // reloads the balance so the new amount shows without reopening the screen.
        if (!AccountManager.isLoggedIn()) {
            ToastUtils.showErrorToast(this, ResourceUtils.getStringId(this, "yyh_toast_login_first"));
            return;
        }
        PayManager.startCharge(this, new ChargeResultCallback() {
            @Override
            public void onChargeSuccess() {
                ToastUtils.showErrorToast(YYHCenterActivity.this, ResourceUtils.getStringId(YYHCenterActivity.this, "yyh_toast_charge_success"));
                loadBalance(AccountManager.getAccount().userName);
            }
        });
    }

    /**
     * Sends the balance request for the given user name. A JSONException leaves response null, and
     * any non-zero status code also leaves the previous balance text in place.
     */
    private void loadBalance(String userName) {
        new BeanCountRequest(this, userName, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                AppLog.error("YYHCenterActivity", "Error -> " + e.getMessage());
            }

            @Override
            public void onSuccess(String responseBody) {
                ApiResponse<Double> response = null;
                try {
                    response = ApiResponse.parseDoubleResponse(responseBody, 0.00);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response != null && response.getStatusCode() == 0) {
                    //redundant precision removal
                    String data = String.valueOf(Double.parseDouble(String.format(Locale.US, "%.2f", response.data)));
                    balanceView.setText(getString(ResourceUtils.getStringId(getBaseContext(), "yyh_text_balance"), data));
                }
            }
        }).send();
    }

    /**
     * Sets the coupon hint from the returned count. A null response, a failed response, missing
     * data or a count of zero or less all show the default text; a count of 3 fills 3 into the
     * exchange description string.
     */
    private void loadCouponInfo(String ticket) {
        new YydRequest(this, ticket, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                AppLog.error("YYHCenterActivity", "Error -> " + e.getMessage());
            }

            @Override
            public void onSuccess(String responseBody) {
                ApiResponse<MessageCount> response = MessageCount.parseResponse(responseBody);

                if (response == null || !response.isSuccess() || response.data == null || response.data.count <= 0) {
                    couponTipsView.setText(getString(ResourceUtils.getStringId(getBaseContext(), "yyh_text_coupon_exchange_desc_default")));
                } else {
                    couponTipsView.setText(getString(ResourceUtils.getStringId(getBaseContext(), "yyh_text_coupon_exchange_desc"), response.data.count));
                }
            }
        }).send();
    }

    /**
     * Uses the ticket from AccountManager.getSavedTicket rather than the in-memory account. Its
     * result fills the already showing account list dialog. A failed response with no message
     * falls back to a fixed text.
     */
    private void loadAccountList() {
        new ViceAccountRequest(this, AccountManager.getSavedTicket(this),
                new ResponseCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.showErrorToast(YYHCenterActivity.this,
                                ResourceUtils.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        ApiResponse<List<Account>> response = Account.parseListResponse(responseBody);
                        if (response == null || !response.isSuccess()) {
                            String msg = response == null || TextUtils.isEmpty(response.getMessage())
                                    ? "小号获取失败" : response.getMessage();
                            ToastUtils.showToast(YYHCenterActivity.this, msg);
                        } else {
                            accountListDialog.setAccounts(response.data);
                        }
                    }
                }).send();
    }

    /**
     * Reads the current account once and redraws every row from it; it is called on create and
     * after a sub-account switch. Each call sends fresh balance and coupon requests.
     */
    private void refreshUi() {
        Account account = AccountManager.getAccount();
        showAccount(account);
        updateMessageState();
        updatePhoneEntry(account);
        updatePasswordEntry(account);
        updateSwitchAccountVisibility();
        updateAuthStatus(account);
        loadBalance(account.userName);
        loadCouponInfo(account.ticket);
        if (LoginIntentHelper.isMarketInstalled(this)) {
            // The install-market row is shown only when LoginIntentHelper reports the market as
            // absent.
            installMarketLayout.setVisibility(View.GONE);
        } else {
            installMarketLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showAccount(Account account) {
        // Each call builds a new request queue and bitmap cache for the avatar image.
        avatarView.setImageUrl(account.avatarUrl, new ImageLoader(Volley.newRequestQueue(this), new BitmapCache()));
        // Falls back to the user name when the nickname is empty, so the nickname line is never
        // blank while a user name exists.
        nicknameView.setText(TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName);
        usernameView.setText(account.userName);
    }

    /**
     * Resolves every view by resource name at runtime through ResourceUtils. Listeners are
     * attached without null checks, so the layout must contain each of these ids. Views that are
     * only clicked stay local; views updated later are kept as fields.
     */
    private void bindViews() {
        avatarView = (CircleImageView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_image_center_portrait"));
        nicknameView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_nickname"));
        usernameView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_username"));
        balanceView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_balance"));
        TextView rechargeButton = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_btn_center_recharge"));
        ViewGroup billLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_bill"));
        ViewGroup couponLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_coupon"));
        ViewGroup messageLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_message"));
        couponTipsView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_coupon_tips"));
        messageDotView = findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_view_center_message_dot"));
        messageTipsView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_message_tips"));
        ViewGroup forumLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_forum"));
        ViewGroup giftLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_gift"));
        modifyPhoneLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_modify_phone"));
        phoneLabelView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_phone"));
        phoneNumberView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_phone_number"));
        passwordLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_password"));
        passwordLabelView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_password"));
        ViewGroup authLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_auth"));
        authStatusView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_text_center_auth_status"));
        switchAccountLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_switch_account"));
        installMarketLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_install_market"));
        ViewGroup faqLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_faq"));
        ViewGroup contactLayout = (ViewGroup) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_layout_center_contact_us"));
        TextView logoutView = (TextView) findViewById(ResourceUtils.getViewId(this.getBaseContext(), "yyh_btn_center_logout"));

        avatarView.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        forumLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        modifyPhoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        installMarketLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    private void openForum() {
        // With the market installed, it opens an AppDetail deep link. The target is a fixed
        // package name when ToastUtils.isPackageInstalled is true and this app's own package
        // otherwise. Without the market, it shows the download dialog with the forum title.
        if (LoginIntentHelper.isMarketInstalled(this)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (ToastUtils.isPackageInstalled(this)) {
                intent.setData(Uri.parse("selrovan://AppDetail?pkgname=com.yingyonghui.market"));
            } else {
                String pkgName = getPackageName();
                intent.setData(Uri.parse("selrovan://AppDetail?pkgname=" + pkgName));
            }
            startActivity(intent);
        } else {
            showDownloadDialog("yyh_text_download_title_center");
        }
    }

    /**
     * The id argument is the string resource name of the title; the message and submit text are
     * the same for both callers.
     */
    private void showDownloadDialog(String id) {
        DownloadDialog dialog = new DownloadDialog(this);
        dialog.setTitle(getString(ResourceUtils.getStringId(this, id)));
        dialog.setMessage(getString(ResourceUtils.getStringId(this, "yyh_text_download_content_center")));
        dialog.setSubmitText(getString(ResourceUtils.getStringId(this, "yyh_btn_download_operate_center")));
        dialog.show();
    }

    // type: 1 bind phone, 2 new phone, 3 verify old phone, 4 modify password, 5 set password
    private void showFormDialog(final int type) {
        (formDialog = new FormDialog(this, type).setListener(new FormDialog.OnSubmitListener() {
            // Dispatches on the captured type. Each handler dismisses the form only on success, so
            // after a failed request the user can correct the input and submit again.
            @Override
            public void onSubmit(View dialog, WidgetYYHFormView formView) {
                if (type == WidgetYYHFormView.USE_OLD_PHONE) {
                    verifyOldPhone(formView.getOldPhone(), formView.getCaptcha());
                } else if (type == WidgetYYHFormView.USE_PHONE) {
                    bindPhone(formView.getPhone(), formView.getCaptcha());
                } else if (type == WidgetYYHFormView.USE_NEW_PHONE) {
                    bindPhone(formView.getNewPhone(), formView.getCaptcha());
                } else if (type == WidgetYYHFormView.USE_PASSWORD_CHANGE) {
                    changePassword(formView.getOldPassword(), formView.getNewPassword());
                } else if (type == WidgetYYHFormView.USE_PASSWORD) {
                    setPassword(formView.getPassword());
                }
            }
        })).show();
    }

    /**
     * Sends the old phone and captcha together with the fixed value 5. On success it closes the
     * current form and opens the USE_NEW_PHONE form, so changing a number takes two steps.
     */
    private void verifyOldPhone(final String phone, String captcha) {
        showProgressDialog("原手机号验证中...");

        new CaptchaVerifyRequest(this,
                phone,
                5,
                captcha,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        dismissProgressDialog();
                        ToastUtils.showErrorToast(YYHCenterActivity.this,
                                ResourceUtils.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        dismissProgressDialog();
                        StatusResponse response = StatusResponse.parseResponse(responseBody);
                        if (response.isSuccess()) {
                            if (formDialog != null) {
                                formDialog.dismiss();
                            }
                            // The new form replaces formDialog, so bindPhone's success path
                            // dismisses this second form.
                            showFormDialog(WidgetYYHFormView.USE_NEW_PHONE);
                        } else {
                            String message = !TextUtils.isEmpty(response.getMessage())
                                    ? response.getMessage() : getString(ResourceUtils.getStringId(YYHCenterActivity.this, "yyh_toast_captcha_wrong"));
                            ToastUtils.showToast(YYHCenterActivity.this, message);
                        }
                    }
                }).send();
    }

    /**
     * Binds using the saved ticket. The same method serves both a first binding and the new-number
     * step of a change.
     */
    private void bindPhone(String phone, String captcha) {
        showProgressDialog("绑定手机中...");

        new PhoneBindingRequest(this,
                AccountManager.getSavedTicket(this),
                phone,
                captcha,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        dismissProgressDialog();
                        ToastUtils.showErrorToast(YYHCenterActivity.this,
                                ResourceUtils.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        dismissProgressDialog();
                        ApiResponse<Account> response = Account.parseResponse(responseBody);
                        if (response != null && response.isSuccess()) {
                            ToastUtils.showToast(YYHCenterActivity.this, "绑定成功");
                            // Copies the phone the server returned into the shared in-memory
                            // account, and updatePhoneEntry then redraws the masked number and the
                            // modify label.
                            AccountManager.getAccount().phone = response.data.phone;
                            updatePhoneEntry(AccountManager.getAccount());
                            if (formDialog != null) {
                                formDialog.dismiss();
                            }
                        } else {
                            String message = response == null || TextUtils.isEmpty(response.getMessage())
                                    ? "服务器返回出错" : response.getMessage();
                            ToastUtils.showToast(YYHCenterActivity.this, message);
                        }
                    }
                }).send();
    }

    /**
     * Both passwords are run through SecureCodec.encrypt before they are sent. The unencrypted
     * newPassword is kept final for the success callback.
     */
    private void changePassword(String oldPassword, final String newPassword) {
        showProgressDialog("密码修改中...");
        new ChangePasswordRequest(this, AccountManager.getAccount().userName,
                SecureCodec.encrypt(oldPassword), SecureCodec.encrypt(newPassword),
                new ResponseCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        dismissProgressDialog();
                        ToastUtils.showErrorToast(YYHCenterActivity.this,
                                ResourceUtils.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        dismissProgressDialog();
                        ApiResponse<Account> response = Account.parseResponse(responseBody);
                        if (response != null && response.isSuccess()) {
                            ToastUtils.showToast(YYHCenterActivity.this, "密码修改成功");
                            // Only when the server returns a non-empty ticket is it saved through
                            // AccountManager.saveTicket. For an account where isGsouLoginState is
                            // true, the new password is also stored under the quick-login key.
                            if (!TextUtils.isEmpty(response.data.ticket)) {
                                if (AccountManager.getAccount().isGsouLoginState()) {
                                    AccountPrefs.putString(
                                            YYHCenterActivity.this,
                                            "yyh_quick_login_password", newPassword);
                                }
                                AccountManager.saveTicket(YYHCenterActivity.this, response.data.ticket);
                            }
                            if (formDialog != null) {
                                formDialog.dismiss();
                            }
                        } else {
                            String message = response == null || TextUtils.isEmpty(response.getMessage())
                                    ? "服务器返回出错" : response.getMessage();
                            ToastUtils.showToast(YYHCenterActivity.this, message);
                        }
                    }
                }).send();
    }

    /**
     * Sets a first password using the saved ticket. The password row is redrawn from the account
     * state only after a successful response.
     */
    private void setPassword(final String password) {
        showProgressDialog("设置密码中...");

        new SetPasswordRequest(this,
                AccountManager.getSavedTicket(this),
                password,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        dismissProgressDialog();
                        ToastUtils.showErrorToast(YYHCenterActivity.this, ResourceUtils.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        dismissProgressDialog();
                        StatusResponse response = StatusResponse.parseResponse(responseBody);
                        if (response.isSuccess()) {
                            ToastUtils.showToast(YYHCenterActivity.this, "设置成功");
                            Account account = AccountManager.getAccount();
                            // After fastToNormal, updatePasswordEntry reads isFastLoginState
                            // again, so the row relabels itself and the next tap opens the change
                            // form.
                            account.fastToNormal();
                            updatePasswordEntry(account);
                            if (formDialog != null) {
                                formDialog.dismiss();
                            }
                        } else {
                            String message = !TextUtils.isEmpty(response.getMessage())
                                    ? response.getMessage() : "服务器返回出错";
                            ToastUtils.showToast(YYHCenterActivity.this, message);
                        }
                    }
                }).send();
    }

    /**
     * The dot and unread text show when either the private-letter flag or the notification flag is
     * set; both must be false to hide them.
     */
    private void updateMessageState() {
        if (AccountPrefs.getBoolean(getBaseContext(), "key_private_letter_unread", false) || AccountPrefs.getBoolean(getBaseContext(), "key_cp_notification_unread", false)) {
            messageDotView.setVisibility(View.VISIBLE);
            messageTipsView.setText(ResourceUtils.getStringId(getBaseContext(), "yyh_text_my_message_unread_desc"));
        } else {
            messageDotView.setVisibility(View.GONE);
            messageTipsView.setText(ResourceUtils.getStringId(getBaseContext(), "yyh_text_my_message_desc"));
        }
    }

    /**
     * Hides the row only for an account that is not YYH_ACCOUNT and has no phone. A YYH_ACCOUNT
     * always keeps the row, either to bind a phone or to change it.
     */
    private void updatePhoneEntry(Account account) {
        if (!account.accountType.equals("YYH_ACCOUNT") && TextUtils.isEmpty(account.phone)) {
            modifyPhoneLayout.setVisibility(View.GONE);
        } else {
            // The literal text "null" counts as no phone, like an empty value.
            if (!TextUtils.isEmpty(account.phone) && !account.phone.equals("null")) {
                try {
                    // Masks the middle: "13812345678" becomes "138****5678". A number too short
                    // for either substring throws, and the catch shows it unmasked, as for "12".
                    phoneNumberView.setText(account.phone.substring(0, 3) + "****" + account.phone.substring(account.phone.length() - 4));
                } catch (Exception e) {
                    phoneNumberView.setText(account.phone);
                }
                phoneLabelView.setText(ResourceUtils.getStringId(this, "yyh_text_modify_phone"));
            } else {
                phoneLabelView.setText(ResourceUtils.getStringId(this, "yyh_text_bind_phone"));
                phoneNumberView.setText(null);
            }
            modifyPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a main account of type YYH_ACCOUNT shows the password row. Its label says set for a
     * fast-login account and modify otherwise, matching the form type that onClick chooses.
     */
    private void updatePasswordEntry(Account account) {
        if (account.isMainAccount() && "YYH_ACCOUNT".equals(account.accountType)) {
            passwordLabelView.setText(ResourceUtils.getStringId(this, account.isFastLoginState() ? "yyh_text_set_password" : "yyh_text_modify_password"));
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Driven by the preference that the sixth avatar tap writes; it is checked on each refreshUi.
     */
    private void updateSwitchAccountVisibility() {
        boolean switchAccount = AccountPrefs.getBoolean(
                this.getBaseContext(), "key_if_show_switch_little_account", false);
        if (switchAccount) {
            switchAccountLayout.setVisibility(View.VISIBLE);
        } else {
            switchAccountLayout.setVisibility(View.GONE);
        }
    }

    private void updateAuthStatus(Account account) {
        // Only the label is set here; showAuthDialog's success callback calls this again to update
        // it.
        if (account.isRealNameAuthentication()) {
            authStatusView.setText(ResourceUtils.getStringId(this, "yyh_text_authentication_tips"));
        } else {
            authStatusView.setText(ResourceUtils.getStringId(this, "yyh_text_no_authentication_tips"));
        }
    }

    private void openWebPage(String title, String url) {
        YYHWebActivity.launch(this, url, title);
    }

    private void showAuthDialog() {
        // Builds a new dialog only when there is none or the last one is no longer showing, so
        // repeated taps do not stack dialogs.
        if (authDialog == null || !authDialog.isShowing()) {
            (authDialog = new AuthenticationDialog(this, false)
                    .setCallback(new AuthenticationDialog.Callback() {
                        @Override
                        public void onSuccess() {
                            // After a successful authentication, the status row is redrawn from
                            // the current account.
                            updateAuthStatus(AccountManager.getAccount());
                        }

                        @Override
                        public void onRequestStart() {
                            // The dialog brackets its request with onRequestStart and
                            // onRequestEnd, which show and hide this activity's progress dialog.
                            YYHCenterActivity.this.showDefaultProgressDialog();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRequestEnd() {
                            YYHCenterActivity.this.dismissProgressDialog();
                        }
                    })).show();
        }
    }

    /**
     * Creates a fresh list dialog on every open. It shows the dialog first, and loadAccountList
     * fills it when the response arrives.
     */
    private void showSwitchAccountDialog() {
        accountListDialog = new AccountListDialog(this);
        accountListDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgressDialog("切换中...");
                // The chosen account's ticket is used for an IMEI login request that produces the
                // new session.
                final Account account = accountListDialog.getAccount(position);
                new ImeiLoginRequest(YYHCenterActivity.this, account.ticket,
                        new ResponseCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                dismissProgressDialog();
                                ToastUtils.showErrorToast(YYHCenterActivity.this,
                                        ResourceUtils.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                            }

                            @Override
                            public void onSuccess(String responseBody) {
                                dismissProgressDialog();
                                ApiResponse<Account> response = Account.parseResponse(responseBody);
                                if (response == null || !response.isSuccess() || response.data == null) {
                                    ToastUtils.showToast(YYHCenterActivity.this, "小号切换失败");
                                } else {
                                    // The account callback receives the old account and the new
                                    // one before updateAccount runs, so getAccount still returns
                                    // the old account at that moment.
                                    if (AccountManager.getAccount() != null && AccountManager.getAccountCallback() != null) {
                                        AccountManager.getAccountCallback().onSwitchAccount(AccountManager.getAccount(), response.data);
                                    }

                                    AccountManager.updateAccount(YYHCenterActivity.this, response.data);
                                    ToastUtils.showToast(YYHCenterActivity.this, "小号切换成功");
                                    // refreshUi redraws every row and reloads balance and coupons
                                    // for the account that has just become current.
                                    refreshUi();
                                }
                                // The list closes after any parsed response, whether or not the
                                // switch succeeded. A transport failure leaves it open so another
                                // entry can be picked.
                                accountListDialog.dismiss();
                            }
                        }).send();
            }
        });
        accountListDialog.show();
        loadAccountList();
    }

    /**
     * Passes 1 only when a private letter is unread and no notification is unread. Notification
     * unread gives 0, and neither unread also gives 0. onActivityResult refreshes the unread state
     * when the screen returns OK.
     */
    private void openMessage() {
        if (AccountPrefs.getBoolean(this, "key_cp_notification_unread", false)
                || !AccountPrefs.getBoolean(this, "key_private_letter_unread", false)) {
            YYHMessageActivity.launchForResult(this, 0, messageRequestCode);
        } else {
            YYHMessageActivity.launchForResult(this, 1, messageRequestCode);
        }
    }
}
