/*
 * A form widget that has five input modes, chosen with setUseType. Each mode shows the fields it
 * needs, sets the captcha usage and clears the editable entries. Each getter passes its field
 * through InputValidator, and a null result counts as missing or invalid in isInputValid.
 * getAccount answers the CaptchaEditText callback with the phone number that belongs to the
 * current mode.
 */
package com.selrovan.usersdk.widget;

import app.account.AccountManager;
import app.support.InputValidator;
import app.support.ResourceUtils;
import app.support.ToastUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrovan.usersdk.model.Account;

/**
 * Form whose visible fields depend on setUseType; until it is called useType is 0, so isInputValid
 * returns false and getAccount returns null.
 */
public class WidgetYYHFormView extends LinearLayout implements CaptchaEditText.Callback {

    public static final int USE_PHONE = 1;
    public static final int USE_NEW_PHONE = 2;
    public static final int USE_OLD_PHONE = 3;
    public static final int USE_PASSWORD_CHANGE = 4;
    public static final int USE_PASSWORD = 5;
    
    private EditText phoneEdit;
    private EditText newPhoneEdit;
    private EditText passwordEdit;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private CaptchaEditText captchaEdit;
    private VoiceCaptchaView voiceCaptchaView;
    
    /**
     * Holds one of the USE_ constants; 0 selects none.
     */
    private int useType = 0;

    public WidgetYYHFormView(Context context) {
        super(context);
        initViews(context);
    }

    public WidgetYYHFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview nothing is inflated, and the field references stay null.
        if (!isInEditMode()) {
            initViews(context);
        }
    }
    
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "yyh_widget_form"), this);
        phoneEdit = (EditText) findViewById(ResourceUtils.getViewId(context, "yyh_edit_widget_form_phone"));
        newPhoneEdit = (EditText) findViewById(ResourceUtils.getViewId(context, "yyh_edit_widget_form_newPhone"));
        passwordEdit = (EditText) findViewById(ResourceUtils.getViewId(context, "yyh_edit_widget_form_password"));
        oldPasswordEdit = (EditText) findViewById(ResourceUtils.getViewId(context, "yyh_edit_widget_form_oldPassword"));
        newPasswordEdit = (EditText) findViewById(ResourceUtils.getViewId(context, "yyh_edit_widget_form_newPassword"));
        captchaEdit = (CaptchaEditText) findViewById(ResourceUtils.getViewId(context, "yyh_edit_widget_form_captcha"));
        voiceCaptchaView = (VoiceCaptchaView) findViewById(ResourceUtils.getViewId(context, "yyh_view_widget_form_voiceCaptcha"));

        captchaEdit.setSendChannel(1);
        captchaEdit.setVoiceCaptchaView(voiceCaptchaView);
        // Registers this view as the captcha callback, so the captcha field can call getAccount.
        captchaEdit.setCallback(this);
    }

    private boolean isPhoneCaptchaValid() {
        // The check short-circuits, so the captcha is only validated once the phone number passes.
        return getPhone() != null
                && getCaptcha() != null;
    }

    private boolean isPasswordChangeValid() {
        return getOldPassword() != null
                && getNewPassword() != null;
    }

    private boolean isNewPhoneCaptchaValid() {
        return getNewPhone() != null
                && getCaptcha() != null;
    }

    private boolean isPasswordFilled() {
        return getPassword() != null;
    }

    private boolean isOldPhoneCaptchaValid() {
        return getOldPhone() != null
                && getCaptcha() != null;
    }
    
    @Override
    public String getAccount() {
        if (useType == USE_PHONE) {
            return getPhone();
        } else if (useType == USE_NEW_PHONE) {
            return getNewPhone();
        } else if (useType == USE_OLD_PHONE) {
            return getOldPhone();
        } else {
            return null;
        }
    }

    public boolean isInputValid() {
        // Each mode requires only the fields that setUseType makes visible. An unset or unknown
        // mode is never valid.
        if (useType == USE_OLD_PHONE) {
            return isOldPhoneCaptchaValid();
        } else if (useType == USE_NEW_PHONE) {
            return isNewPhoneCaptchaValid();
        } else if (useType == USE_PHONE) {
            return isPhoneCaptchaValid();
        } else if (useType == USE_PASSWORD_CHANGE) {
            return isPasswordChangeValid();
        } else if (useType == USE_PASSWORD) {
            return isPasswordFilled();
        }
        return false;
    }

    public String getCaptcha() {
        return InputValidator.validateCaptcha(captchaEdit);
    }

    public String getNewPassword() {
        return InputValidator.validateNewPassword(newPasswordEdit);
    }

    public String getNewPhone() {
        return InputValidator.validateNewPhone(newPhoneEdit);
    }

    public String getOldPassword() {
        return InputValidator.validateOldPassword(oldPasswordEdit);
    }

    public String getOldPhone() {
        // The old number comes from the stored account, not from the edit. An empty value or the
        // literal text "null" is rejected with a toast.
        Account account = AccountManager.getAccount();
        if (account != null && !TextUtils.isEmpty(account.phone) && !account.phone.equals("null")) {
            return account.phone;
        } else {
            ToastUtils.showToast(phoneEdit.getContext(), "获取原手机号失败");
            return null;
        }
    }

    public String getPassword() {
        return InputValidator.validatePassword(passwordEdit);
    }

    public String getPhone() {
        return InputValidator.validatePhone(phoneEdit);
    }

    public void setUseType(int useType) {
        this.useType = useType;

        if (useType == USE_PHONE) {
            phoneEdit.setVisibility(VISIBLE);
            newPhoneEdit.setVisibility(GONE);
            passwordEdit.setVisibility(GONE);
            oldPasswordEdit.setVisibility(GONE);
            newPasswordEdit.setVisibility(GONE);
            captchaEdit.setVisibility(VISIBLE);
            voiceCaptchaView.setVisibility(VISIBLE);
            captchaEdit.setUsage(4);
        } else if (useType == USE_NEW_PHONE) {
            phoneEdit.setVisibility(GONE);
            newPhoneEdit.setVisibility(VISIBLE);
            passwordEdit.setVisibility(GONE);
            oldPasswordEdit.setVisibility(GONE);
            newPasswordEdit.setVisibility(GONE);
            captchaEdit.setVisibility(VISIBLE);
            voiceCaptchaView.setVisibility(VISIBLE);
            captchaEdit.setUsage(4);
        } else if (useType == USE_OLD_PHONE) {
            phoneEdit.setVisibility(VISIBLE);
            // The phone field becomes a read-only display of the stored number; its text is never
            // read back for validation.
            phoneEdit.setEnabled(false);
            phoneEdit.setFocusable(false);
            String phone = getOldPhone();
            if (!TextUtils.isEmpty(phone)) {
                try {
                    // Keeps the first three and last four characters: "12345678901" becomes
                    // "123****8901". A number shorter than three characters makes substring throw,
                    // and the number is then shown unmasked.
                    String maskPhone = phone.substring(0, 3) + "****"
                            + phone.substring(phone.length() - 4);
                    phoneEdit.setText(maskPhone);
                } catch (Exception e) {
                    phoneEdit.setText(phone);
                }
            }
            newPhoneEdit.setVisibility(GONE);
            passwordEdit.setVisibility(GONE);
            oldPasswordEdit.setVisibility(GONE);
            newPasswordEdit.setVisibility(GONE);
            captchaEdit.setVisibility(VISIBLE);
            voiceCaptchaView.setVisibility(VISIBLE);
            captchaEdit.setUsage(5);
        } else if (useType == USE_PASSWORD_CHANGE) {
            phoneEdit.setVisibility(GONE);
            newPhoneEdit.setVisibility(GONE);
            passwordEdit.setVisibility(GONE);
            oldPasswordEdit.setVisibility(VISIBLE);
            newPasswordEdit.setVisibility(VISIBLE);
            // Password change asks for the old and new passwords only, with no captcha.
            captchaEdit.setVisibility(GONE);
            voiceCaptchaView.setVisibility(GONE);
        } else if (useType == USE_PASSWORD) {
            phoneEdit.setVisibility(GONE);
            newPhoneEdit.setVisibility(GONE);
            passwordEdit.setVisibility(VISIBLE);
            oldPasswordEdit.setVisibility(GONE);
            newPasswordEdit.setVisibility(GONE);
            captchaEdit.setVisibility(GONE);
            voiceCaptchaView.setVisibility(GONE);
        }

        // Entries left over from the previous mode are cleared. phoneEdit is not cleared, so the
        // masked number from the old-phone mode stays.
        newPhoneEdit.setText(null);
        passwordEdit.setText(null);
        oldPasswordEdit.setText(null);
        newPasswordEdit.setText(null);
        captchaEdit.setText(null);
    }
}
