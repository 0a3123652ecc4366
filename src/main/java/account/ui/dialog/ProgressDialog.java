/*
 * Shows a fixed 240×56 dp progress box with a single message line that the user cannot dismiss;
 * the caller must dismiss it.
 */
package account.ui.dialog;

import app.support.ResourceUtils;
import app.support.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ProgressDialog extends Dialog {
    private TextView messageView;

    public ProgressDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialogTheme"));
        int width = ToastUtils.dpToPx(context, 240);
        int height = ToastUtils.dpToPx(context, 56);
        // setContentView replaces any content, unlike addContentView used by most other dialogs.
        setContentView(buildView(context), new ViewGroup.LayoutParams(width, height));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View buildView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(ResourceUtils.getLayoutId(context, "yyh_dialog_progress"), null);
        // messageView is assigned while the constructor runs, so setMessage works on any
        // constructed dialog whose layout contains this id.
        messageView = view.findViewById(ResourceUtils.getViewId(context, "yyh_text_dialog_progress"));
        return view;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

}
