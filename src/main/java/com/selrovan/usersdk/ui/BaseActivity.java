/*
 * Gives each screen one lazily created progress dialog, reused for every message and dismissed in
 * onDestroy. The other show and hide methods forward to showProgress and dismissProgress.
 */
package com.selrovan.usersdk.ui;

import account.ui.dialog.ProgressDialog;
import app.support.ResourceUtils;

import com.selrovan.support.v4.app.FragmentActivity;

/**
 * Base of the YYH screens: one progress dialog per screen, shown with a message and closed when
 * the screen is destroyed.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    protected void showProgress(String message) {
        // Created on first use and then kept, so repeated calls update the same dialog instead of
        // stacking new ones.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 显示默认的加载中进度
     */
    protected void showProgress() {
        showProgress(getString(ResourceUtils.getStringId(this, "yyh_text_progress_loading")));
    }

    protected void showLoading() {
        showProgress();
    }

    protected void showDefaultProgressDialog() {
        showProgress();
    }

    protected void showProgressDialog(String message) {
        showProgress(message);
    }

    /**
     * 关闭进度
     */
    public void dismissProgress() {
        // Safe to call before any progress was shown or after it was already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void dismissProgressDialog() {
        dismissProgress();
    }

    protected void hideProgress() {
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its screen's
        // window.
        dismissProgress();
        super.onDestroy();
    }
}
