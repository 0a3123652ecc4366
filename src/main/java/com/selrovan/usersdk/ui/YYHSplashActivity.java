/*
 * Full-screen splash started for a result. It shows a layout looked up by name and finishes with
 * RESULT_OK after the delay passed to start, in milliseconds.
 */
package com.selrovan.usersdk.ui;

import app.support.ResourceUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

/**
 * 闪屏 Activity：全屏显示 yyh_activity_splash（与 ExtendAdapter 功能 120 的闪屏布局相同），
 * launchTime 毫秒后以 RESULT_OK 结束。
 */
public class YYHSplashActivity extends Activity {
    private static final String LAUNCH_TIME_EXTRA = "EXTRA_SPLASH_LAUNCH_TIME";

    public static void start(Activity activity, int requestCode, long launchTime) {
        Intent intent = new Intent(activity, YYHSplashActivity.class);
        intent.putExtra(LAUNCH_TIME_EXTRA, launchTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉信息栏
        setContentView(ResourceUtils.getLayoutId(this, "yyh_activity_splash"));

        // A missing extra gives a delay of 0, so the screen closes on the next pass of the main
        // loop.
        long launchTime = getIntent().getLongExtra(LAUNCH_TIME_EXTRA, 0);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the screen is already finishing, for example after back, the canceled result
                // is left as it is rather than replaced with RESULT_OK.
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, launchTime);
    }
}
