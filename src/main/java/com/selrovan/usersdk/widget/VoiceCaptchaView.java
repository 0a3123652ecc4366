/*
 * Inflates a horizontal layout holding one clickable voice-captcha text and exposes that text
 * within the package. It sends nothing itself; only a CaptchaEditText linked through
 * setVoiceCaptchaView gives the text a click and countdown.
 */
package com.selrovan.usersdk.widget;

import app.support.ResourceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "收不到验证码？试试语音验证码"：点击由关联的 CaptchaEditText 发送语音验证码。
 */
public class VoiceCaptchaView extends LinearLayout {

    /** Clickable text; CaptchaEditText.setVoiceCaptchaView sets its click and countdown. */
    TextView voiceText;

    public VoiceCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "yyh_widget_voice_captcha"), this, true);
        // Assigned in the constructor, so voiceText is ready before any CaptchaEditText can link
        // to it.
        voiceText = (TextView) findViewById(ResourceUtils.getViewId(context, "yyh_text_voiceCaptcha"));
    }
}
