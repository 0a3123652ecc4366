/*
 * Runs the top-up screen. The user picks an amount from two radio groups or types one, and picks
 * WeChat or Alipay with two check boxes. A valid tap on the pay button goes onClick →
 * getChargeAmount → createOrder, which sends a ChargeRequest. The server's order is
 * signature-checked and passed to startPayment, which hands it to PayApi. Listeners on the two
 * groups and the text field keep at most one amount source selected at a time. Each order stage is
 * reported through logPayEvent, and each PayApi result is reported through LogUploader.
 */
package com.selrovan.usersdk.ui;

import app.request2.ResponseCallback;
import app.request.ChargeRequest;
import app.support.LogUploader;
import app.support.PayManager;
import app.support.ResourceUtils;
import app.support.ToastUtils;
import app.account.AccountManager;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrovan.pay.PayApi;
import com.selrovan.pay.PayCallback;
import com.selrovan.pay.PayOrder;
import com.selrovan.pay.PayResult;
import com.selrovan.pay.PayChannel;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.yyh.sdk.YYHSDKAPI;

import java.security.GeneralSecurityException;

public class YYHChargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two groups act as one choice set split over two rows. Checking a button in one group
     * clears the other group and the typed amount. Typing clears both groups.
     */
    private RadioGroup topGroup, bottomGroup;
    private CheckBox wechatCheckBox, alipayCheckBox;
    private EditText customAmountEdit;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only SCREEN_ORIENTATION_SENSOR_PORTRAIT picks the vertical layout; every other
        // orientation value falls back to the horizontal one.
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            setContentView(ResourceUtils.getLayoutId(this, "yyh_activity_charge_v"));
        } else {
            setContentView(ResourceUtils.getLayoutId(this, "yyh_activity_charge_h"));
        }
        initViews();
    }

    private void initViews() {
        topGroup = (RadioGroup) findViewById(ResourceUtils.getViewId(this, "yyh_radioGroup_charge_top"));
        bottomGroup = (RadioGroup) findViewById(ResourceUtils.getViewId(this, "yyh_radioGroup_charge_bottom"));

        final RadioButton defaultButton = (RadioButton) findViewById(ResourceUtils.getViewId(this, "yyh_radioButton_charge_default"));
        // The listeners are registered only further down, so this initial check clears nothing.
        defaultButton.setChecked(true);

        customAmountEdit = (EditText) findViewById(ResourceUtils.getViewId(this, "yyh_edit_charge_custom"));
        // Five digits allow values up to 99999, so the 10000 cap in onClick is still needed.
        customAmountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

        wechatCheckBox = (CheckBox) findViewById(ResourceUtils.getViewId(this, "yyh_checkbox_charge_wechat"));
        alipayCheckBox = (CheckBox) findViewById(ResourceUtils.getViewId(this, "yyh_checkbox_charge_alipay"));
        // The two boxes are not in a group; the row clicks in onClick set one and clear the other,
        // so exactly one stays checked.
        wechatCheckBox.setChecked(true);

        findViewById(ResourceUtils.getViewId(this, "yyh_layout_back")).setOnClickListener(this);
        findViewById(ResourceUtils.getViewId(this, "yyh_layout_charge_wechat")).setOnClickListener(this);
        findViewById(ResourceUtils.getViewId(this, "yyh_layout_charge_alipay")).setOnClickListener(this);
        findViewById(ResourceUtils.getViewId(this, "yyh_button_charge_pay")).setOnClickListener(this);

        { // register radio group listener
            topGroup.setOnCheckedChangeListener(topCheckListener);
            bottomGroup.setOnCheckedChangeListener(bottomCheckListener);
        }

        customAmountEdit.addTextChangedListener(amountWatcher);
    }

    @Override public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId(this, "yyh_layout_back")) {
            onBackPressed();
        } else if (view.getId() == ResourceUtils.getViewId(this, "yyh_layout_charge_wechat")) {
            wechatCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
        } else if (view.getId() == ResourceUtils.getViewId(this, "yyh_layout_charge_alipay")) {
            wechatCheckBox.setChecked(false);
            alipayCheckBox.setChecked(true);
        } else if (view.getId() == ResourceUtils.getViewId(this, "yyh_button_charge_pay")) {
            // The guard runs before the login and amount checks, so a tap rejected for a bad
            // amount still starts a new 1500 ms window.
            if (isDoubleClick()) return;
            if (!AccountManager.isLoggedIn()) {
                ToastUtils.showToastById(this, ResourceUtils.getStringId(this, "yyh_toast_login_first"));
                return;
            }
            final int amount = getChargeAmount();
            if (amount <= 0) {
                ToastUtils.showToastById(this, ResourceUtils.getStringId(this, "yyh_toast_charge_illegal_amount"));
                return;
            }
            if (amount > 10000) {
                ToastUtils.showToastById(this, ResourceUtils.getStringId(this, "yyh_toast_charge_over_amount"));
                return;
            }
            // Any state other than Alipay checked sends the WeChat H5 channel name, which
            // createOrder later maps back to a PayChannel.
            final String payChannel = alipayCheckBox.isChecked() ? "ALIPAY_MOBILE" : "WX_MWEB";
            createOrder(payChannel, amount);
        }
    }

    private RadioGroup.OnCheckedChangeListener topCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck reports -1, which is ignored so that clearing a group never clears
            // anything else.
            if (checkedId != -1) {
                resetCheckListener(bottomGroup, bottomCheckListener);
                // Setting empty text fires amountWatcher, but its length check makes it skip, so
                // this group keeps its new selection.
                customAmountEdit.setText(null);
                customAmountEdit.clearFocus();
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener bottomCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                resetCheckListener(topGroup, topCheckListener);
                customAmountEdit.setText(null);
                customAmountEdit.clearFocus();
            }
        }
    };

    private TextWatcher amountWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override public void afterTextChanged(Editable text) {
            // Only non-empty text clears the groups; the empty text set by the radio listeners
            // must not undo their own selection.
            if (text != null && text.length() > 0) {
                resetCheckListener(topGroup, topCheckListener);
                resetCheckListener(bottomGroup, bottomCheckListener);
            }
        }
    };

    /**
     * With the listener detached, clearCheck fires no callback. The listener is then put back so
     * later user taps are handled again.
     */
    private void resetCheckListener(RadioGroup group, RadioGroup.OnCheckedChangeListener listener) {
        group.setOnCheckedChangeListener(null);
        group.clearCheck();
        group.setOnCheckedChangeListener(listener);
    }

    /**
     * Typed text takes priority over any checked button. A button's amount comes from its tag,
     * which must be a numeric String. Non-numeric text, a non-String tag or no selection leaves 0,
     * which onClick rejects as illegal.
     */
    private int getChargeAmount() {
        int amount = 0;
        String inputAmount = customAmountEdit.getText().toString();
        try {
            if (!TextUtils.isEmpty(inputAmount)) {
                amount = Integer.parseInt(inputAmount);
            } else {
                int topCheckedId = topGroup.getCheckedRadioButtonId();
                int bottomCheckedId = bottomGroup.getCheckedRadioButtonId();
                if (topCheckedId != -1) {
                    RadioButton button = (RadioButton) topGroup.findViewById(topCheckedId);
                    amount = Integer.parseInt((String) button.getTag());
                } else if (bottomCheckedId != -1) {
                    RadioButton button = (RadioButton) bottomGroup.findViewById(bottomCheckedId);
                    amount = Integer.parseInt((String) button.getTag());
                }
            }
        } catch (Exception ignored) { }
        return amount;
    }

    /**
     * Shows a progress dialog that every outcome dismisses. Those outcomes are a network failure,
     * a failed API response, a failed signature check, a signing exception while building the
     * request, or a verified order passed to startPayment.
     */
    private void createOrder(final String payChannel, final int payAmount) {
        showProgress(getString(ResourceUtils.getStringId(this, "yyh_text_pay_progress")));

        ResponseCallback callback = new ResponseCallback() {
            @Override public void onSuccess(String content) {
                ApiResponse<com.selrovan.usersdk.model.PayOrder> response = com.selrovan.usersdk.model.PayOrder.parseResponse(content);
                if (response != null && response.isSuccess()) {
                    com.selrovan.usersdk.model.PayOrder order = response.data;
                    // The order is handed to PayApi only after its signature verifies; otherwise
                    // the event is logged with 5014 and no payment starts.
                    if (order.verifySignature()) {
                        logPayEvent(5010, payChannel, payAmount);
                        PayChannel channel = payChannel.equals("WX_MWEB") ? PayChannel.WECHAT_H5_CHANNEL : PayChannel.ALIPAY_CHANNEL;
                        YYHChargeActivity.this.startPayment(channel, response.data.payOrderId, response.data.payParams);
                    } else {
                        logPayEvent(5014, payChannel, payAmount);
                        ToastUtils.showToast(YYHChargeActivity.this, "下单失败:验签失败");
                    }
                } else {
                    logPayEvent(5013, payChannel, payAmount);
                    ToastUtils.showToast(YYHChargeActivity.this, "下单失败:api异常");
                }
                YYHChargeActivity.this.dismissProgress();
            }

            @Override public void onFailure(Exception e) {
                logPayEvent(5012, payChannel, payAmount);
                ToastUtils.showToast(YYHChargeActivity.this, "下单失败:网络异常");
                YYHChargeActivity.this.dismissProgress();
            }
        };

        try {
            // The fee sent is 100 times the chosen amount, or 10 times in demo mode. For example,
            // 50 becomes 5000, or 500 in demo mode. logPayEvent always records the unscaled
            // amount.
            int fee = ToastUtils.isDemoMode(this) ? payAmount * 10 : payAmount * 100;
            if (ToastUtils.isDemoMode(this)) {
                ToastUtils.showToast(this, "demo中实际充值金额为输入金额的1/10");
            }
            // onClick checked the login before calling here, so an account is expected to be
            // present.
            final Account account = AccountManager.getAccount();
            new ChargeRequest(this, account.userName, fee, payChannel, callback).send();
        } catch (GeneralSecurityException e) {
            logPayEvent(5011, payChannel, payAmount);
            ToastUtils.showToast(this, "下单失败:签名异常");
            dismissProgress();
        }
    }

    /**
     * Result code 1001 notifies PayManager and closes the screen; any other code only shows the
     * result message, so the user stays on the screen to retry. Every result code is reported
     * first.
     */
    private void startPayment(PayChannel channel, String payOrderId, String payParams) {
        PayOrder order = new PayOrder(payOrderId, payParams);
        PayApi.pay(this, channel, order, new PayCallback() {
            @Override public void onResult(PayResult payResult) {
                LogUploader.reportCharge(YYHChargeActivity.this, payResult.getCode(), "orderId=" + payResult.getOrderId());
                if (payResult.getCode() == 1001) {
                    PayManager.notifyChargeSuccess();
                    YYHChargeActivity.this.finish();
                } else {
                    ToastUtils.showToast(YYHChargeActivity.this, payResult.getMessage());
                }
            }
        });
    }

    /**
     * Sends the event type with a query-style detail string, for example
     * "payChannel=WX_MWEB&payable=50".
     */
    private void logPayEvent(int type, String channel, int amount) {
        LogUploader.reportCharge(this, type, "payChannel=" + channel + "&payable=" + amount);
    }

    /**
     * Static, so the click window is shared by every instance of this activity and survives
     * recreation.
     */
    private static long lastClickTime;
    private boolean isDoubleClick() {
        boolean isDoubleClick = false;
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentTime;
        } else {
            // The window counts from the last accepted tap, not the last tap. With taps at 0, 1000
            // and 1600 ms, the first and last pass and the middle one is ignored.
            if (Math.abs(currentTime - lastClickTime) > 1500) {
                lastClickTime = currentTime;
                isDoubleClick = false;
            } else {
                isDoubleClick = true;
            }
        }
        return isDoubleClick;
    }
}
