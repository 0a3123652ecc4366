/*
 * Login screen with two modes: phone number plus captcha, or username plus password.
 * switchLoginMode swaps which inputs are visible, and the submit button uses phoneMode to pick the
 * request to send. Each request's response goes through handleLoginResult, which hands the account
 * to the host activity through LoginCallback. The host must implement that interface, and onCreate
 * checks this. A successful password login saves the username to history, and that history feeds
 * the dropdown popup under the username field.
 */
package app.ui.fragment;

import app.request.AccountLoginRequest;
import app.request.AppVerifyRequest;
import app.request.FastLoginRequest;
import app.request2.ResponseCallback;
import app.support.AppLog;
import app.support.InputValidator;
import app.support.ResourceUtils;
import app.support.SecureCodec;
import app.support.ToastUtils;
import account.ui.dialog.DownloadDialog;
import sdk.ui.adapter.HistoryAccountAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrovan.support.v4.app.FragmentActivity;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.SavedAccount;
import com.selrovan.usersdk.model.StatusResponse;
import com.selrovan.usersdk.widget.CaptchaEditText;
import com.selrovan.usersdk.widget.VoiceCaptchaView;
import com.yyh.sdk.YYHSDKAPI;

import java.util.List;

public class LoginFragment extends LoadingFragment implements View.OnClickListener, CaptchaEditText.Callback {

    private static final String LOG_TAG = "YYHLoginFragment";
    private ImageView recordButton;
    private TextView fastLoginTips;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView switchLoginButton;
    private EditText phoneInput;
    private CaptchaEditText captchaInput;
    /**
     * True shows the phone and captcha inputs, and the submit click reads it to choose the
     * request. It starts true, so the first view opens in phone mode.
     */
    private boolean phoneMode = true;
    private View usernameContainer;
    private View passwordContainer;
    private VoiceCaptchaView voiceCaptchaView;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so phoneMode and historyList survive
        // while the views are rebuilt in onViewCreated.
        setRetainInstance(true);
        // Fails fast, before any view exists, if the host activity does not implement
        // LoginCallback.
        checkCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are resolved by name at runtime through ResourceUtils, not
        // through compiled resource constants.
        return inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "yyh_fragment_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameInput = (EditText) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_edit_login_username"));
        passwordInput = (EditText) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_edit_login_password"));
        recordButton = (ImageView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_image_login_record"));
        phoneInput = (EditText) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_edit_login_phone"));
        captchaInput = (CaptchaEditText) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_view_login_captcha"));
        voiceCaptchaView = (VoiceCaptchaView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_view_login_voiceCaptcha"));
        fastLoginTips = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_text_login_fastLoginTips"));
        switchLoginButton = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_text_login_switchNormalLogin"));
        usernameContainer = view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_frame_login_username_container"));
        passwordContainer = view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_frame_login_password_container"));
        // set click listener
        view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_layout_login_close")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_button_login_submit")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_text_login_retrieve_password")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_text_login_thirdPartyLogin")).setOnClickListener(this);
        switchLoginButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        // fill content
        setupAgreementText();
        captchaInput.setSendChannel(1);
        captchaInput.setUsage(1);
        captchaInput.setVoiceCaptchaView(voiceCaptchaView);
        // Registers this fragment as the captcha widget's Callback, so the widget can read the
        // phone number from getAccount below.
        captchaInput.setCallback(this);
        // 用户名输入框中的调试指令
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                if (".info".equals(input)) {
                    ToastUtils.showToast(getActivity(), "版本号：" +  ToastUtils.getSdkVersion());
                } else if (".verify".equals(input)) {
                    verifyCp();
                } else if (".debug".equals(input)) {
                    YYHSDKAPI.setDebugModel(true);
                    ToastUtils.showToast(getActivity(), "开启Debug模式");
                }

            }
        });
        // History is loaded first to set the record button's visibility, then the stored phoneMode
        // is reapplied to the freshly inflated views. This matters when the retained instance
        // receives a new view.
        refreshHistoryVisibility();
        switchLoginMode(phoneMode);

    }

    // 调用sdk接口进行CP验证
    private void verifyCp() {
        // Sends the app verification request. On success it toasts a pass or fail hint based on
        // the parsed status and logs the server message. On a transport failure it shows the
        // generic request-error toast.
        AppVerifyRequest request = new AppVerifyRequest(getContext(), new ResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                StatusResponse response = StatusResponse.parseResponse(responseString);
                String hint = "验证失败";
                if (response.isSuccess()) {
                    hint = "验证成功";
                }
                ToastUtils.showToast(getActivity(), hint);
                AppLog.info(LOG_TAG, "CP verify -> " + response.getMessage());
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showToast(getActivity(), getString(ResourceUtils.getStringId(getContext(), "yyh_toast_request_error")));
            }
        });
        request.send();
    }

    /**
     * Builds the text in the order tips, register text, separator, privacy text, and makes only
     * the two agreement parts clickable. For example, with lengths 10, 4, 1 and 4, the register
     * span covers 10 to 14 and the privacy span covers 15 to 19.
     */
    private void setupAgreementText() {
        String fastLoginTipsFront = getString(ResourceUtils.getStringId(getContext(), "yyh_text_login_phone_tips"));
        String registerProtocol = getString(ResourceUtils.getStringId(getContext(), "yyh_text_login_agreement_register"));
        String agreementSeparator = getString(ResourceUtils.getStringId(getContext(), "yyh_text_login_agreement_separator"));
        String privacyProtocol = getString(ResourceUtils.getStringId(getContext(), "yyh_text_login_agreement_privacy"));
        SpannableStringBuilder protocolSpan = new SpannableStringBuilder(fastLoginTipsFront).append(registerProtocol);
        // The end is protocolSpan.length() taken before the separator is appended, so the register
        // span stops exactly where the register text ends.
        protocolSpan.setSpan(new RegisterProtocolSpan(this), fastLoginTipsFront.length(), protocolSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolSpan.append(agreementSeparator);
        protocolSpan.append(privacyProtocol);
        protocolSpan.setSpan(new PrivacyProtocolSpan(this), fastLoginTipsFront.length() + registerProtocol.length() + agreementSeparator.length(), protocolSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fastLoginTips.setText(protocolSpan);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        fastLoginTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A login counts as successful only when the response is non-null, isSuccess is true and data
     * is present, and only then is the account passed to onLoginSuccess. Otherwise it logs which
     * check failed and toasts the server message, or a generic login-failed string when the
     * response is null or its message is empty.
     */
    private void handleLoginResult(ApiResponse<Account> responseObject) {
        if (responseObject != null && responseObject.isSuccess() && responseObject.data != null) {
            AppLog.info(LOG_TAG, "login success ...");
            LoginCallback callback = getCallback();
            if (callback != null) {
                callback.onLoginSuccess(responseObject.data);
            }
        } else {
            String errorMessage = "login error -> ";
            if (responseObject == null) {
                errorMessage += "login response is null";
            } else if (responseObject.data == null) {
                errorMessage += "login response account is null";
            } else {
                // Reached only when data is present but isSuccess is false.
                errorMessage += "login response message is " + responseObject.getMessage();
            }
            AppLog.error(LOG_TAG, errorMessage);
            ToastUtils.showToast(getActivity(), responseObject != null && !TextUtils.isEmpty(responseObject.getMessage()) ? responseObject.getMessage() : getString(ResourceUtils.getStringId(getContext(), "yyh_message_login_failed")));
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view's id against ids looked up by name on each click. When the
        // activity is null or not a LoginCallback, getCallback returns null and the callback
        // actions are skipped.
        if (view.getId() == ResourceUtils.getViewId(getActivity(), "yyh_layout_login_close")) {
            LoginCallback callback = getCallback();
            if (callback != null) {
                callback.onCloseLogin();
            }
        } else if (view.getId() == ResourceUtils.getViewId(getActivity(), "yyh_image_login_record")) {
            showHistoryPopup();
        } else if (view.getId() == ResourceUtils.getViewId(getActivity(), "yyh_button_login_submit")) {
            if (phoneMode) {
                loginWithPhone();
            } else {
                loginWithPassword();
            }
        } else if (view.getId() == ResourceUtils.getViewId(getActivity(), "yyh_text_login_retrieve_password")) {
            LoginCallback callback = getCallback();
            if (callback != null) {
                callback.onRetrievePassword();
            }
        } else if (view.getId() == ResourceUtils.getViewId(getActivity(), "yyh_text_login_switchNormalLogin")) {
            switchLoginMode(!phoneMode);
        } else if (view.getId() == ResourceUtils.getViewId(getActivity(), "yyh_text_login_thirdPartyLogin")) {
            showDownloadDialog();
        }

    }


    /**
     * Cached saved accounts, reloaded only by refreshHistoryVisibility; both the record button and
     * the popup read it.
     */
    private List<SavedAccount> historyList;

    /**
     * A null or empty list hides the record button completely (GONE).
     */
    private void refreshHistoryVisibility() {
        historyList = SavedAccount.loadAll(getActivity());
        if (historyList != null && historyList.size() > 0) {
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.GONE);

        }
    }

    /**
     * Stores the username with its account type and the current time in milliseconds. historyList
     * is not reloaded here, so the new entry appears in the popup only after the next
     * refreshHistoryVisibility.
     */
    private void saveHistory(final String username, final String accountType) {
        SavedAccount savedAccount = new SavedAccount(username, accountType, System.currentTimeMillis());
        SavedAccount.saveAccount(getActivity(), savedAccount);
    }

    /**
     * Does nothing when there is no history. The popup is 30dp narrower than the username field
     * and is shown 15dp in from the field's left edge. For example, a 300px field at density 2
     * gives a 240px popup offset by 30px.
     */
    private void showHistoryPopup() {
        if (historyList != null && historyList.size() > 0) {
            final PopupWindow popupWindow = new PopupWindow();
            ListView popupContent = new ListView(getActivity());
            popupContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupContent.setDivider(getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "yyh_history_divider_line")));
            final HistoryAccountAdapter historyAdapter = new HistoryAccountAdapter(historyList);
            historyAdapter.setListener(new HistoryAccountAdapter.OnHistoryClickListener() {
                // Called by the adapter when it has no accounts left. The record button is hidden
                // only if historyList itself is empty.
                @Override
                public void onAccountsEmpty() {
                    popupWindow.dismiss();
                    if (historyList.size() <= 0) {
                        recordButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAccountSelected(String account, String accountType) {
                    popupWindow.dismiss();
                    usernameInput.setText(account);
                    passwordInput.setText("");
                }
            });
            popupContent.setAdapter(historyAdapter);
            popupWindow.setWidth(usernameInput.getWidth() - ToastUtils.dpToPx(getContext(), 30));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "yyh_history_popup_bg")));
            popupWindow.setFocusable(true);
            popupWindow.setContentView(popupContent);
            popupWindow.showAsDropDown(usernameInput, ToastUtils.dpToPx(getContext(), 15), 0);
            // The arrow points up while the popup is open. The dismiss listener turns it back down
            // however the popup closes.
            recordButton.setImageResource(ResourceUtils.getDrawableId(getActivity(), "yyh_arrow_up"));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    recordButton.setImageResource(ResourceUtils.getDrawableId(getActivity(), "yyh_arrow_down"));
                }
            });
        }
    }

    /**
     * Stores the mode and swaps the visible fields. In password mode the voice captcha view
     * becomes INVISIBLE rather than GONE, so it still takes up layout space while the other phone
     * fields collapse. The switch button's label names the other mode.
     */
    private void switchLoginMode(boolean phone) {
        phoneMode = phone;
        if (phone) {
            phoneInput.setVisibility(View.VISIBLE);
            captchaInput.setVisibility(View.VISIBLE);
            voiceCaptchaView.setVisibility(View.VISIBLE);
            usernameContainer.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.GONE);
            switchLoginButton.setText(ResourceUtils.getStringId(getContext(), "yyh_text_account_login"));
        } else {
            phoneInput.setVisibility(View.GONE);
            captchaInput.setVisibility(View.GONE);
            voiceCaptchaView.setVisibility(View.INVISIBLE);
            usernameContainer.setVisibility(View.VISIBLE);
            passwordContainer.setVisibility(View.VISIBLE);
            switchLoginButton.setText(ResourceUtils.getStringId(getContext(), "yyh_text_phone_login"));
        }
    }

    /**
     * 手机号登录
     */
    private void loginWithPhone() {
        // The request is sent only when both validated values are non-empty. The progress dialog
        // is shown before sending and dismissed in both callbacks. Phone login never writes
        // history.
        final String phone = InputValidator.validatePhone(phoneInput);
        String captcha = InputValidator.validateCaptcha(captchaInput);
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(captcha)) {
            // send request
            showProgress(getString(ResourceUtils.getStringId(getContext(), "yyh_text_progress_login")));
            FastLoginRequest request = new FastLoginRequest(getContext(), phone, captcha, new ResponseCallback() {
                @Override
                public void onSuccess(String responseString) {
                    dismissProgress();
                    handleLoginResult(Account.parseResponse(responseString));
                }

                @Override
                public void onFailure(Exception exception) {
                    dismissProgress();
                    AppLog.error(LOG_TAG, "login error -> " + exception.getMessage());
                    ToastUtils.showToast(getActivity(), getString(ResourceUtils.getStringId(getContext(), "yyh_toast_request_error")));
                }
            });
            request.send();
        }
    }

    /**
     * 帐号密码登录
     */
    private void loginWithPassword() {
        // The password is encrypted with SecureCodec before it is placed in the request.
        final String username = InputValidator.validateAccount(usernameInput);
        final String password = InputValidator.validatePassword(passwordInput);
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // send request
            showProgress(getString(ResourceUtils.getStringId(getContext(), "yyh_text_progress_login")));
            AccountLoginRequest request = new AccountLoginRequest(getContext(), username, SecureCodec.encrypt(password), new ResponseCallback() {
                @Override
                public void onSuccess(String responseString) {
                    dismissProgress();
                    ApiResponse<Account> responseObject = Account.parseResponse(responseString);
                    // History is saved before handleLoginResult, using the same success test, so
                    // the entry already exists when the host receives onLoginSuccess.
                    if (responseObject != null && responseObject.isSuccess() && responseObject.data != null) {
                        saveHistory(username, responseObject.data.accountType);
                    }
                    handleLoginResult(responseObject);
                }

                @Override
                public void onFailure(Exception exception) {
                    dismissProgress();
                    AppLog.error(LOG_TAG, "login error -> " + exception.getMessage());
                    ToastUtils.showToast(getActivity(), getString(ResourceUtils.getStringId(getContext(), "yyh_toast_request_error")));
                }
            });
            request.send();
        }
    }

    /**
     * Throws an unchecked exception when the host is not a LoginCallback. It is called from
     * onCreate, by which point getActivity already returns the host.
     */
    private void checkCallback() {
        if (getCallback() == null) {
            throw new RuntimeException("Activity must be implements LoginCallback");
        }
    }

    /**
     * Shown for the third-party login link instead of starting a login flow. The title, message
     * and button text come from string resources.
     */
    private void showDownloadDialog() {
        DownloadDialog downloadDialog = new DownloadDialog(getActivity());
        downloadDialog.setTitle(getString(ResourceUtils.getStringId(getContext(), "yyh_text_download_title_login")));
        downloadDialog.setMessage(getString(ResourceUtils.getStringId(getContext(), "yyh_text_download_content_login")));
        downloadDialog.setSubmitText(getString(ResourceUtils.getStringId(getContext(), "yyh_btn_download_operate_login")));
        downloadDialog.show();
    }

    /**
     * Returns the host activity cast to LoginCallback, or null when there is no activity or the
     * activity does not implement the interface.
     */
    private LoginCallback getCallback() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginCallback) {
            return (LoginCallback) activity;
        }
        return null;
    }

    /**
     * Implemented by the host activity to receive the logged-in account, a close request and a
     * retrieve-password request.
     */
    public static interface LoginCallback {
        void onLoginSuccess(final Account loginAccount);

        void onCloseLogin();

        void onRetrievePassword();
    }

    /**
     * Supplies the phone number through the same validator that loginWithPhone uses.
     */
    @Override
    public String getAccount() {
        return InputValidator.validatePhone(phoneInput);
    }

    /**
     * An inner, non-static base, so it can read the fragment's context for the link colour and
     * draw links in blue without underline. Subclasses must therefore be constructed against a
     * LoginFragment instance.
     */
    abstract class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ResourceUtils.getColorValue(getContext(), "yyh_blue"));
            ds.setUnderlineText(false);
        }
    }


}
