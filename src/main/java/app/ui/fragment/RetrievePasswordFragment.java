/*
 * Screen for resetting a password by phone or email. A radio group switches which account field
 * and captcha send channel are active. The confirm button validates the account, captcha and
 * password in that order, then sends a reset request with the password encrypted. The hosting
 * activity must implement RetrievePasswordCallback, which is checked in onCreate, and it receives
 * title clicks and the success notice; failures are shown as toasts. getAccount supplies the
 * account for the currently selected type.
 */
package app.ui.fragment;

import app.request.ResetPasswordRequest;
import app.request2.ResponseCallback;
import app.support.InputValidator;
import app.support.ResourceUtils;
import app.support.SecureCodec;
import app.support.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.selrovan.support.v4.app.FragmentActivity;
import com.selrovan.usersdk.model.StatusResponse;
import com.selrovan.usersdk.widget.CaptchaEditText;
import com.selrovan.usersdk.widget.VoiceCaptchaView;

public class RetrievePasswordFragment extends LoadingFragment implements View.OnClickListener, CaptchaEditText.Callback {

    private EditText phoneInput;
    private EditText emailInput;
    private CaptchaEditText captchaInput;
    private EditText passwordInput;
    private VoiceCaptchaView voiceCaptchaView;

    /**
     * Starts as phone, so the first switchType call shows the phone form; it also decides which
     * validator submit and getAccount use.
     */
    private boolean usePhone = true;

    public static RetrievePasswordFragment newInstance() {
        return new RetrievePasswordFragment();
    }

    private void switchType(boolean phone) {
        usePhone = phone;
        if (usePhone) {
            phoneInput.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.GONE);
            // Sets the captcha send channel that goes with the phone form.
            captchaInput.setSendChannel(1);
            voiceCaptchaView.setVisibility(View.VISIBLE);
            captchaInput.setVisibility(View.GONE);
            captchaInput.setVisibility(View.VISIBLE);
        } else {
            emailInput.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
            captchaInput.setSendChannel(2);
            // INVISIBLE rather than GONE keeps the voice captcha's space in the layout, so the
            // form does not shift when switching to email.
            voiceCaptchaView.setVisibility(View.INVISIBLE);
            captchaInput.setVisibility(View.GONE);
            captchaInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a RuntimeException if the activity does not implement the callback, before any
        // view is built.
        checkCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "yyh_fragment_retrieve"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneInput = (EditText) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_edit_retrieve_phone"));
        emailInput = (EditText) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_edit_retrieve_email"));
        captchaInput = (CaptchaEditText) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_edit_retrieve_captcha"));
        passwordInput = (EditText) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_edit_retrieve_password"));
        voiceCaptchaView = (VoiceCaptchaView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_edit_retrieve_voiceCaptcha"));

        RadioGroup radioGroup = (RadioGroup) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_radioGroup_retrieve_type"));

        view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_text_retrieve_title")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_button_retrieve_confirm")).setOnClickListener(this);
        captchaInput.setCallback(this);
        captchaInput.setUsage(3);
        captchaInput.setVoiceCaptchaView(voiceCaptchaView);
        // Radio ids other than the two known ones are ignored and leave the current type.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == ResourceUtils.getViewId(getActivity(), "yyh_radio_retrieve_phone")) {
                    switchType(true);
                } else if (checkedId == ResourceUtils.getViewId(getActivity(), "yyh_radio_retrieve_mail")) {
                    switchType(false);
                }
            }
        });
        // Syncs the new views with usePhone, which matters when the view is rebuilt while the
        // fragment still holds the email choice.
        switchType(usePhone);
    }

    private void checkCallback() {
        if (getCallback() == null) {
            throw new RuntimeException("Activity must be implements RetrievePasswordCallback");
        }
    }

    private RetrievePasswordCallback getCallback() {
        FragmentActivity activity = getActivity();
        // Returns null when the fragment is detached, because getActivity is then null and fails
        // the instanceof check.
        if (activity instanceof RetrievePasswordCallback) {
            return (RetrievePasswordCallback) activity;
        }
        return null;
    }

    private void submit() {
        String account = null;
        if (usePhone) {
            account = InputValidator.validatePhone(phoneInput);
        } else {
            account = InputValidator.validateEmail(emailInput);
        }
        // Each validator returns null on bad input, and submit stops at the first failure, so
        // later fields are not checked.
        if (account == null) {
            return;
        }

        String captcha = InputValidator.validateCaptcha(captchaInput);
        if (captcha == null) {
            return;
        }

        String password = InputValidator.validatePassword(passwordInput);
        if (password == null) {
            return;
        }

        // Progress is shown only after every check passes, and both response callbacks dismiss it.
        showProgress(getString(ResourceUtils.getStringId(getContext(), "yyh_text_progress_retrieve")));
        new ResetPasswordRequest(getActivity(), account, SecureCodec.encrypt(password), captcha, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                dismissProgress();
                ToastUtils.showTextRes(getActivity(), ResourceUtils.getStringId(getContext(), "yyh_toast_retrieve_failed"));
            }

            @Override
            public void onSuccess(String responseString) {
                dismissProgress();
                StatusResponse statusResponse = StatusResponse.parseResponse(responseString);
                // A response that parses but reports failure shows its own message, or the generic
                // failure text when that message is empty.
                if (statusResponse.isSuccess()) {
                    RetrievePasswordCallback callback = getCallback();
                    if (callback != null) {
                        callback.onRetrieveSuccess();
                    }
                } else {
                    String errorMessage = !TextUtils.isEmpty(statusResponse.getMessage()) ? statusResponse.getMessage() : getString(ResourceUtils.getStringId(getContext(), "yyh_toast_retrieve_failed"));
                    ToastUtils.showText(getActivity(), errorMessage);
                }
            }
        }).send();
    }

    @Override
    public String getAccount() {
        if (usePhone) {
            return InputValidator.validatePhone(phoneInput);
        } else {
            return InputValidator.validateEmail(emailInput);
        }
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name at run time, so the ids are compared in if statements
        // rather than used as switch constants.
        if (v.getId() == ResourceUtils.getViewId(getActivity(), "yyh_text_retrieve_title")) {
            RetrievePasswordCallback callback = getCallback();
            if (callback != null) {
                callback.onTitleClick();
            }
        } else if (v.getId() == ResourceUtils.getViewId(getActivity(), "yyh_button_retrieve_confirm")) {
            submit();
        }
    }

    public interface RetrievePasswordCallback {
        void onTitleClick();

        void onRetrieveSuccess();
    }

}
