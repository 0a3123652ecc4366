/*
 * Shows a real-name verification dialog for the signed-in account. An account that is already
 * verified sees its masked details read-only. An unverified one enters a name and ID card, plus a
 * phone number and captcha when no phone is on file. Submitting validates the fields, checks the
 * captcha with one request when needed, then sends the real-name request. On success the returned
 * account is stored through AccountManager, the callback's onSuccess runs and the dialog dismisses
 * itself. The layout is built from the forced flag and the account read at construction, and
 * forced must be set before createContentView runs.
 */
package account.ui.dialog;

import app.account.AccountManager;
import app.request.CaptchaVerifyRequest;
import app.request.RealNameRequest;
import app.request2.ResponseCallback;
import app.support.DisplayUtils;
import app.support.InputValidator;
import app.support.ResourceUtils;
import app.support.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.StatusResponse;
import com.selrovan.usersdk.ui.YYHWebActivity;
import com.selrovan.usersdk.widget.CaptchaEditText;
import com.selrovan.usersdk.widget.VoiceCaptchaView;
import com.yyh.sdk.YYHSDKAPI;

/**
 * Clicks on the close, submit, cancel and official views all arrive at this class's onClick.
 */
public class AuthenticationDialog extends Dialog implements View.OnClickListener {

    /**
     * When true, the close view is hidden and the cancel view shown, so the user cannot close the
     * dialog directly; the cancel view only reports onCancel.
     */
    private boolean forced;

    private EditText phoneInput;

    private EditText nameInput;

    private EditText idCardInput;

    private CaptchaEditText captchaInput;

    /**
     * May stay null; every use in this class checks for null first.
     */
    private Callback callback;

    /**
     * Read once when the dialog object is created; a later AccountManager.setAccount call does not
     * change this reference.
     */
    private Account account = AccountManager.getAccount();

    public AuthenticationDialog(Activity context, boolean forced) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialogTheme"));

        // Without an account no content is added and the cancelable flags keep their defaults,
        // because createContentView reads account fields throughout.
        if (account != null) {
            // Assigned before createContentView runs, because that method picks the close or
            // cancel view from it.
            this.forced = forced;
            // Width and height go in as fractions, e.g. 320/720 ≈ 0.44 of the width in landscape;
            // in each branch the smaller height (230 against 300) goes with the verified layout,
            // which hides the captcha, voice, submit and help views.
            if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                addContentView(createContentView(), DisplayUtils.createLayoutParams(context, 320d / 720d, (account.isRealNameAuthentication() ? 230d / 360d : 300d / 360d), 320, 0));
            } else {
                addContentView(createContentView(), DisplayUtils.createLayoutParams(context, 640d / 720d, (account.isRealNameAuthentication() ? 240d / 720d : 310d / 720d), 0, account.isRealNameAuthentication() ? 230 : 300));
            }
            // Back presses and outside touches do nothing; the dialog closes through the close
            // view, a successful submit, or code calling dismiss.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }

    /**
     * Keeps the first 3 and last 4 characters and stars the rest, for strings longer than 7 only;
     * e.g. "12345678901" (11 chars) gives "123" + 11−7 = 4 stars + "8901" = "123****8901", while
     * null, empty or 7-or-fewer-character strings come back unchanged.
     */
    private String maskText(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (3 < s.length() && 4 < s.length() && s.length() > 7) {
                StringBuilder b = new StringBuilder(s.substring(0, 3));
                // At length 8 exactly one star is written: 8 − 4 − 3 = 1.
                for (int i = 0; i < s.length() - 4 - 3; i++) {
                    b.append("*");
                }
                return b.append(s.substring(s.length() - 4)).toString();
            }
        }
        return s;
    }

    /**
     * Reached only when the account has no phone on file; an empty result from either validator
     * stops here, before any callback or request.
     */
    private void verifyCaptcha() {
        String phone = InputValidator.validatePhone(phoneInput);
        if (!TextUtils.isEmpty(phone)) {
            String captcha = InputValidator.validateCaptcha(captchaInput);
            if (!TextUtils.isEmpty(captcha)) {
                if (callback != null) {
                    callback.onRequestStart();
                }
                (new CaptchaVerifyRequest(getContext(), phone, 2, captcha, new ResponseCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onRequestEnd();
                        }
                        ToastUtils.showResourceToast(getContext(), ResourceUtils.getStringId(getContext(), "yyh_toast_request_error"));
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (callback != null) {
                            callback.onRequestEnd();
                        }
                        StatusResponse object = StatusResponse.parseResponse(response);
                        // A rejected code shows the server's message when it has one, otherwise
                        // the local wrong-captcha text, and leaves the fields for another try.
                        if (object.isSuccess()) {
                            // Reads name and ID card from the fields again instead of reusing
                            // onSubmit's values, so edits made while the captcha request ran are
                            // what get sent.
                            submitWithCurrentInput();
                        } else {
                            ToastUtils.showToast(getContext(), (!TextUtils.isEmpty(object.getMessage()) ? object.getMessage() : getContext().getString(ResourceUtils.getStringId(getContext(),
                                    "yyh_toast_captcha_wrong"))));
                        }
                    }
                })).send();
            }
        }
    }

    /**
     * Sends the account's ticket with the validated name and ID card; the caller must already have
     * signalled onRequestStart, and onRequestEnd is signalled first on both outcomes.
     */
    private void requestAuthentication(String name, String idcard) {
        (new RealNameRequest(getContext(), account.ticket, name, idcard, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onRequestEnd();
                }
                ToastUtils.showResourceToast(getContext(), ResourceUtils.getStringId(getContext(), "yyh_toast_request_error"));
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onRequestEnd();
                }
                ApiResponse<Account> object = Account.parseResponse(response);
                // Counts as success only when parsing gave a response that reports success and
                // carries account data; any other case keeps the dialog open and shows a toast.
                if (object != null && object.isSuccess() && object.data != null) {
                    // The account is stored before the callback runs, so the updated account is
                    // already in AccountManager when onSuccess fires.
                    AccountManager.setAccount(getContext(), object.data);
                    ToastUtils.showResourceToast(getContext(), ResourceUtils.getStringId(getContext(), "yyh_toast_authentication_success"));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Dismissal comes after onSuccess, so the callback runs while the dialog is
                    // still showing.
                    dismiss();
                } else {
                    // A null parse result or an empty message falls back to the local failure
                    // text.
                    ToastUtils.showToast(getContext(), ((object != null && !TextUtils.isEmpty(object.getMessage())) ? object.getMessage() : getContext().getString(ResourceUtils.getStringId
                            (getContext(), "yyh_toast_authentication_failed"))));
                }
            }
        })).send();
    }

    /**
     * Finds each view by resource name through ResourceUtils and uses it without a null check, so
     * every named view must exist in the inflated layout.
     */
    private View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "yyh_widget_authentication_dialog"), null);

        ViewGroup closeView = (ViewGroup) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_layout_authentication_dialog_close"));
        TextView submitView = (TextView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_button_authentication_dialog_submit"));
        phoneInput = (EditText) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_edit_authentication_dialog_phone"));
        captchaInput = (CaptchaEditText) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_edit_authentication_dialog_captcha"));
        nameInput = (EditText) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_edit_authentication_dialog_name"));
        idCardInput = (EditText) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_edit_authentication_dialog_idcard"));
        VoiceCaptchaView voiceView = (VoiceCaptchaView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_view_authentication_dialog_voice"));
        TextView helpView = (TextView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_authentication_dialog_help_qq"));
        TextView cancelView = (TextView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_authentication_dialog_cancel"));
        TextView officialView = (TextView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_authentication_dialog_official"));

        if (forced) {
            closeView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
        }

        // The send channel and usage values go to the captcha widget as they are; the widget asks
        // the callback below for the number to send to.
        captchaInput.setSendChannel(1);
        captchaInput.setUsage(4);
        captchaInput.setVoiceCaptchaView(voiceView);
        captchaInput.setCallback(new CaptchaEditText.Callback() {

            @Override
            public String getAccount() {
                // Returns the phone as currently typed and validated, so a captcha goes to
                // whatever number is in the field when it is requested.
                return InputValidator.validatePhone(phoneInput);
            }

        });

        // A verified account gets a read-only summary: masked phone (or no phone row when none is
        // stored), full name, masked ID card, and no captcha, voice, submit or help views, so no
        // request can start in this state.
        if (account.isRealNameAuthentication()) {
            if (!TextUtils.isEmpty(account.phone)) {
                phoneInput.setText(maskText(account.phone));
            } else {
                phoneInput.setVisibility(View.GONE);
            }
            phoneInput.setEnabled(false);
            phoneInput.setFocusable(false);
            nameInput.setText(account.name);
            nameInput.setEnabled(false);
            nameInput.setFocusable(false);
            idCardInput.setText(maskText(account.idcard));
            idCardInput.setEnabled(false);
            idCardInput.setFocusable(false);
            captchaInput.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
        } else {
            // An unverified account that already has a phone shows it masked and locked and loses
            // the captcha rows, matching onSubmit, which skips the captcha step when account.phone
            // is set.
            if (!TextUtils.isEmpty(account.phone)) {
                phoneInput.setText(maskText(account.phone));
                phoneInput.setEnabled(false);
                phoneInput.setFocusable(false);
                captchaInput.setVisibility(View.GONE);
                voiceView.setVisibility(View.GONE);
            }
        }

        // All four clickable views share this dialog as listener; onClick tells them apart by id.
        officialView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        return contentView;
    }

    /**
     * Validates name, then ID card, stopping on an empty result. With no stored phone (e.g.
     * account.phone is "") the captcha is checked first. Otherwise onRequestStart is signalled
     * here and the real-name request goes straight out.
     */
    private void onSubmit() {
        String name = InputValidator.validateRealName(nameInput);
        if (!TextUtils.isEmpty(name)) {
            String idCard = InputValidator.validateIdCard(idCardInput);
            if (!TextUtils.isEmpty(idCard)) {
                if (TextUtils.isEmpty(account.phone)) {
                    verifyCaptcha();
                } else {
                    if (callback != null) {
                        callback.onRequestStart();
                    }
                    requestAuthentication(name, idCard);
                }
            }
        }

    }

    /**
     * Second step after captcha success; onRequestStart was already signalled by verifyCaptcha.
     */
    private void submitWithCurrentInput() {
        // An empty result here ends the chain after onRequestEnd was already signalled for the
        // captcha step, so no further callback follows.
        String name = InputValidator.validateRealName(nameInput);
        if (!TextUtils.isEmpty(name)) {
            String idCard = InputValidator.validateIdCard(idCardInput);
            if (!TextUtils.isEmpty(idCard)) {
                requestAuthentication(name, idCard);
            }
        }
    }

    /**
     * Returns this so it can be chained after the constructor; each request path reads the field
     * only when it fires.
     */
    public AuthenticationDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click; they are not compile-time constants, so they
        // cannot serve as switch labels.
        if (v.getId() == ResourceUtils.getViewId(getContext(), "yyh_layout_authentication_dialog_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtils.getViewId(getContext(), "yyh_button_authentication_dialog_submit")) {
            onSubmit();
        } else if (v.getId() == ResourceUtils.getViewId(getContext(), "yyh_text_authentication_dialog_cancel")) {
            // Cancel does not dismiss the dialog; it only notifies the callback, and nothing
            // happens when none is set.
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v.getId() == ResourceUtils.getViewId(getContext(), "yyh_text_authentication_dialog_official")) {
            // Opens the fixed official page in the in-app web activity, titled with the link text
            // string; the dialog stays open.
            YYHWebActivity.launch(getContext(), "http://promo.market.example/backend-web/jump/nppa", getContext().getString(ResourceUtils.getStringId(getContext(),
                    "yyh_text_authentication_link")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Event order for one submit: onRequestStart before the first network call, onRequestEnd when
     * a request finishes either way, and onSuccess only after the new account is saved. onCancel
     * comes only from the cancel view, which is shown only when forced.
     */
    public interface Callback {

        public void onSuccess();

        public void onRequestStart();

        public void onCancel();

        public void onRequestEnd();

    }
}
