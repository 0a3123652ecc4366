/*
 * Non-cancellable progress dialog built from a layout looked up by name. Its size comes from 240
 * by 56 passed through PayDispatcher.dipToPx, and its message can be changed after creation.
 */
package com.selrovan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 支付SDK的进度框, 不可取消
 */
class ProgressDialog extends Dialog {
    private TextView messageView;

    ProgressDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "PayDialogTheme"));
        // createContentView assigns messageView, so it must run before any setMessage call.
        setContentView(createContentView(context), new ViewGroup.LayoutParams(
                PayDispatcher.dipToPx(context, 240), PayDispatcher.dipToPx(context, 56)));
        // Neither an outside touch nor the back key dismisses the dialog; callers must call
        // dismiss themselves.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "pay_dialog_progress_layout"), null);
        messageView = (TextView) view.findViewById(ResourceUtil.getViewId(context, "pay_progress_dialog_msg"));
        return view;
    }

    void setMessage(String message) {
        messageView.setText(message);
    }
}
