/*
 * Modal dialog that asks whether a payment succeeded and reports the user's choice through
 * ResultListener. It has a fixed size of 260 by 152 dip and cannot be cancelled by back or by an
 * outside touch. Tapping one of its two text views is therefore the only way the user closes it.
 */
package com.selrovan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class PayResultDialog extends Dialog {
    private ResultListener listener;

    PayResultDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "PayDialogTheme"));

        setContentView(createContentView(context), new ViewGroup.LayoutParams(
                PayDispatcher.dipToPx(context, 260), PayDispatcher.dipToPx(context, 152)));

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View createContentView(Context context) {
        // Called from the constructor after super, so getContext is already set. Each click
        // dismisses the dialog before notifying. listener is read at click time, so setListener
        // must run before the user taps.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "pay_result_confirm_layout"), null);
        TextView successPayTextView = (TextView) view.findViewById(ResourceUtil.getViewId(getContext(), "success_pay_result"));
        TextView failurePayTextView = (TextView) view.findViewById(ResourceUtil.getViewId(getContext(), "failure_pay_result"));
        successPayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSuccess(v);
            }
        });
        failurePayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFailure(v);
            }
        });

        return view;
    }

    void setListener(ResultListener listener) {
        this.listener = listener;
    }


    public interface ResultListener {
        public void onSuccess(View v);

        public void onFailure(View v);
    }
}
