/*
 * Asks for confirmation with two buttons in a fixed 280×160 dp box that can be dismissed with the
 * back key or by touching outside it. The positive button only forwards the click to the listener,
 * leaving dismissal to the listener. The negative button just dismisses.
 */
package account.ui.dialog;

import app.support.ResourceUtils;
import app.support.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class PayCancelDialog extends Dialog {

    private PayCancelListener listener;

    public interface PayCancelListener {
        void onClick(View view);
    }

    public PayCancelDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialogTheme"));
        int width = ToastUtils.dpToPx(context, 280);
        int height = ToastUtils.dpToPx(context, 160);
        addContentView(buildView(), new ViewGroup.LayoutParams(width, height));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private View buildView() {
        View view = LayoutInflater.from(getContext())
                .inflate(ResourceUtils.getLayoutId(getContext(), "yyh_widget_pay_cancel_dialog"), null);
        Button positiveButton = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_pay_cancel_positive_button"));
        Button negativeButton = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_pay_cancel_negative_button"));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the positive button does nothing, and the dialog stays
                // open.
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * 设置确定按钮的监听器
     */
    public PayCancelDialog setListener(PayCancelListener listener) {
        // The listener is read at click time and the dialog is returned for chaining.
        this.listener = listener;
        return this;
    }

}
