/*
 * Base fragment that owns a single progress dialog, created on the first showProgress or
 * showDefaultProgress call and reused by later calls, which only change its message. Subclasses
 * show it while requests run and call dismissProgress when they finish.
 */
package app.ui.fragment;

import app.support.ResourceUtils;
import account.ui.dialog.ProgressDialog;

import android.annotation.TargetApi;

import com.selrovan.support.v4.app.Fragment;

@TargetApi(3)
public abstract class LoadingFragment extends Fragment {
    private ProgressDialog progressDialog;

    protected void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 关闭进度
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void showDefaultProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(getString(ResourceUtils.getStringId(getActivity(), "yyh_text_progress_loading")));
        progressDialog.show();
    }


    @Override
    public void onDestroy() {
        // Hide the dialog before the superclass teardown so a still-showing dialog does not
        // outlive its fragment.
        dismissProgress();
        super.onDestroy();
    }

}
