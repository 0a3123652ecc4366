/*
 * Combines a captcha input with a send button. A click reads the receiver from the Callback,
 * starts the matching timer and sends a CaptchaSendRequest with the usage, receiver and voice
 * flag. A successful response only toasts its message. A rejected send or a failed request stops
 * the timer and shows the server's message or a generic error toast. The voice path works only
 * after setVoiceCaptchaView and only while the channel is the phone.
 */
package com.selrovan.usersdk.widget;

import app.request.CaptchaSendRequest;
import app.request2.ResponseCallback;
import app.support.ResourceUtils;
import app.support.ToastUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrovan.usersdk.model.StatusResponse;

/**
 * 验证码输入框：输入框加"获取验证码"按钮。
 * <p>
 * The button asks the Callback for the receiver, sends captcha/send.json with the usage set by
 * setUsage and counts down on the button; a linked VoiceCaptchaView sends the same captcha as a
 * voice call (msg_type 1) and counts down on its own text.
 */
public class CaptchaEditText extends LinearLayout {

    /** 发送渠道：手机 */
    private static final int SEND_CHANNEL_PHONE = 1;
    private static final int COUNTDOWN_SECONDS = 60;

    private EditText captchaInput;
    private Button getCaptchaButton;
    private CountdownTimer captchaTimer;
    private CountdownTimer voiceTimer;

    private Callback callback;
    private int usage;
    /**
     * Defaults to the phone, so the voice text sends until setSendChannel picks another value.
     */
    private int sendChannel = SEND_CHANNEL_PHONE;

    public CaptchaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "yyh_widget_captcha_edit"), this, true);
        captchaInput = (EditText) findViewById(ResourceUtils.getViewId(context, "yyh_edit_input_captcha"));
        getCaptchaButton = (Button) findViewById(ResourceUtils.getViewId(context, "yyh_btn_get_captcha"));

        captchaTimer = new CountdownTimer(COUNTDOWN_SECONDS, getCaptchaButton,
                context.getString(ResourceUtils.getStringId(context, "yyh_btn_captcha_get")), "%d秒");
        getCaptchaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCaptcha(false);
            }
        });
    }

    /**
     * Voice calls go only to a phone: with the mail channel a click on the voice text does nothing.
     */
    public void setVoiceCaptchaView(VoiceCaptchaView voiceCaptchaView) {
        Context context = getContext();
        // The voice timer is created only here, and sendCaptcha(true) depends on it. This click
        // listener is the only caller that passes true.
        voiceTimer = new CountdownTimer(COUNTDOWN_SECONDS, voiceCaptchaView.voiceText,
                context.getString(ResourceUtils.getStringId(context, "yyh_text_captcha_voice")),
                context.getString(ResourceUtils.getStringId(context, "yyh_text_captcha_voice_calling")));
        voiceCaptchaView.voiceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendChannel == SEND_CHANNEL_PHONE) {
                    sendCaptcha(true);
                }
            }
        });
    }

    /**
     * The receiver is read at each send; a null receiver sends nothing (the Callback has already
     * told the user why).
     */
    private void sendCaptcha(boolean voice) {
        if (callback == null) {
            return;
        }
        // The Callback is asked again on every send, so an account edited since the last send is
        // used.
        String receiver = callback.getAccount();
        if (receiver == null) {
            return;
        }
        // The timer for this send is chosen before the request, so a reply stops only the timer
        // that this send started. It starts before the request goes out.
        final CountdownTimer timer = voice ? voiceTimer : captchaTimer;
        timer.start();
        new CaptchaSendRequest(getContext(), usage, receiver, voice, new ResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                StatusResponse response = StatusResponse.parseResponse(responseString);
                // On success the timer keeps running, and a non-empty message is shown as a toast.
                if (response.isSuccess()) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showToast(getContext(), response.getMessage());
                    }
                } else {
                    // A rejected send stops its own timer only, so a failed voice call leaves the
                    // text button's countdown alone.
                    timer.stop();
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showToast(getContext(), response.getMessage());
                    } else {
                        showRequestError();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Network or request errors also stop the timer and show the generic request-error
                // toast.
                timer.stop();
                showRequestError();
            }
        }).send();
    }

    private void showRequestError() {
        ToastUtils.showToast(getContext(), getContext().getString(ResourceUtils.getStringId(getContext(), "yyh_toast_request_error")));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 验证码用途，即 captcha/send.json 的 type
     */
    public void setUsage(int usage) {
        this.usage = usage;
    }

    /**
     * 1：手机；2：邮箱
     */
    public void setSendChannel(int sendChannel) {
        // Read only by the voice click; the button sends on any channel.
        this.sendChannel = sendChannel;
    }

    public Editable getText() {
        return captchaInput.getText();
    }

    public void setText(CharSequence text) {
        captchaInput.setText(text);
    }

    /**
     * Returning null makes sendCaptcha stop before any timer starts.
     */
    public interface Callback {
        /**
         * 验证码接收方（手机号或邮箱），无效时返回 null
         */
        String getAccount();
    }
}
