/*
 * Shows one form whose title, button text and help line depend on the form type passed in. The
 * constructor stores the type before building the view, because buildView reads it to pick the
 * texts and passes it on to the form widget. The dialog cannot be dismissed with the back key or
 * by touching outside it; only the close button dismisses it. Pressing submit hands the button and
 * the form to the registered listener, but only when the form reports valid input. The dialog
 * stays open after a submit, so the listener must dismiss it if needed.
 */
package account.ui.dialog;

import app.support.DisplayUtils;
import app.support.ResourceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.usersdk.widget.WidgetYYHFormView;
import com.yyh.sdk.YYHSDKAPI;

public class FormDialog extends Dialog {

    private OnSubmitListener listener;
    private int formType;

    public interface OnSubmitListener {
        void onSubmit(View view, WidgetYYHFormView formView);
    }

    public FormDialog(Activity activity, int type) {
        super(activity, ResourceUtils.getStyleId(activity, "YYHDialogTheme"));

        // This assignment has to come before buildView below, or every type check would see zero.
        formType = type;

        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // The last two values differ by orientation (320, 0 in landscape; 0, 260 in portrait),
            // and the ratios are given as plain fractions here.
            addContentView(buildView(), DisplayUtils.createLayoutParams(activity, 0.45d, 0.71d, 320, 0));
        } else {
            addContentView(buildView(), DisplayUtils.createLayoutParams(activity, 640d / 720d, 260d / 720d, 0, 260));
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View buildView() {
        View view = LayoutInflater.from(getContext())
                .inflate(ResourceUtils.getLayoutId(getContext(), "yyh_widget_dialog"), null);

        final WidgetYYHFormView formView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_view_widget_dialog_content"));
        TextView submitButton = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_button_widget_dialog_submit"));
        TextView titleView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_widget_dialog_title"));
        ViewGroup close = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_layout_widget_dialog_close"));
        TextView helpView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_widget_dialog_help_qq"));

        // A type matching none of the five branches leaves the title, the button text and the help
        // line as the layout defines them.
        if (formType == WidgetYYHFormView.USE_OLD_PHONE) {
            titleView.setText(ResourceUtils.getStringId(titleView.getContext(), "yyh_title_form_verify_phone"));
            submitButton.setText(ResourceUtils.getStringId(submitButton.getContext(), "yyh_btn_form_verify_phone"));
            String prefix = getContext().getString(ResourceUtils.getStringId(getContext(), "yyh_text_help_qq_prefix"));
            String suffix = getContext().getString(ResourceUtils.getStringId(getContext(), "yyh_text_help_qq"));
            // The help line is built from two string resources joined together, so both the span
            // and the colour depend on the length of the prefix.
            SpannableStringBuilder builder = new SpannableStringBuilder(prefix)
                    .append(suffix);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(ResourceUtils.getColorValue(getContext(), "yyh_blue"));
            // The blue span starts at prefix.length(), so only the suffix is coloured.
            builder.setSpan(blueSpan, prefix.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helpView.setText(builder);
            helpView.setVisibility(View.VISIBLE);
        } else if (formType == WidgetYYHFormView.USE_NEW_PHONE) {
            titleView.setText(ResourceUtils.getStringId(titleView.getContext(), "yyh_title_form_bind_new_phone"));
            submitButton.setText(ResourceUtils.getStringId(submitButton.getContext(), "yyh_btn_form_confirm_bind"));
            helpView.setVisibility(View.GONE);
        } else if (formType == WidgetYYHFormView.USE_PHONE) {
            titleView.setText(ResourceUtils.getStringId(titleView.getContext(), "yyh_title_form_bind_phone"));
            submitButton.setText(ResourceUtils.getStringId(submitButton.getContext(), "yyh_btn_form_confirm_bind"));
            helpView.setVisibility(View.GONE);
        } else if (formType == WidgetYYHFormView.USE_PASSWORD_CHANGE) {
            titleView.setText(ResourceUtils.getStringId(titleView.getContext(), "yyh_title_form_modify_password"));
            submitButton.setText(ResourceUtils.getStringId(submitButton.getContext(), "yyh_btn_form_confirm_modify"));
            helpView.setVisibility(View.GONE);
        } else if (formType == WidgetYYHFormView.USE_PASSWORD) {
            titleView.setText(ResourceUtils.getStringId(titleView.getContext(), "yyh_title_form_set_password"));
            submitButton.setText(ResourceUtils.getStringId(submitButton.getContext(), "yyh_btn_form_confirm_set"));
            helpView.setVisibility(View.GONE);
        }
        formView.setUseType(formType);
        // 设置底部按钮的点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so setListener may be called after the
                // dialog is built. Invalid input gives no callback at all.
                if (listener != null && formView.isInputValid()) {
                    listener.onSubmit(view, formView);
                }
            }
        });

        // 关闭按钮
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;

    }

    /**
     * 设置提交事件的处理器
     */
    public FormDialog setListener(OnSubmitListener listener) {
        // Returns this so the call can be chained after the constructor.
        this.listener = listener;
        return this;
    }

}
