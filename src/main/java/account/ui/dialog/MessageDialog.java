/*
 * Shows a non-cancelable message with an optional title, HTML body, external link and an optional
 * "ignore" checkbox. Whether the checkbox is shown is fixed at construction; buildView reads that
 * choice, so the constructor assigns it first. The setters hide their view when given empty text
 * and return the dialog, so they can be chained. Pressing close saves the checkbox state when it
 * is shown and then dismisses the dialog. Tapping the link tries to open it with an ACTION_VIEW
 * intent and shows a toast if nothing handles it.
 */
package account.ui.dialog;

import app.account.AccountPrefs;
import app.support.DisplayUtils;
import app.support.ResourceUtils;
import app.support.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yyh.sdk.YYHSDKAPI;

import java.util.List;

public class MessageDialog extends Dialog {

    private TextView contentView;
    private TextView linkView;
    private TextView titleView;
    private CheckBox ignoreCheckBox;
    private boolean showIgnore;

    public MessageDialog(Context context, boolean showIgnoreDialog) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialogTheme"));
        showIgnore = showIgnoreDialog;
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // Landscape uses the same ratios as the account list dialog; portrait is a little
            // taller, at 280/720 (about 0.389) instead of 260/720.
            addContentView(buildView(), DisplayUtils.createLayoutParams(context, 400d / 720d, 520d / 720d));
        } else {
            addContentView(buildView(), DisplayUtils.createLayoutParams(context, 640d / 720d, 280d / 720d));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private View buildView() {
        View view = LayoutInflater.from(getContext())
                .inflate(ResourceUtils.getLayoutId(getContext(), "yyh_message_dialog"), null);
        contentView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_message_dialog_content"));
        titleView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_message_dialog_title"));
        linkView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_message_dialog_link"));
        ignoreCheckBox = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_checkbox_message_dialog_ignore"));
        View closeView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_layout_message_dialog_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is the inverse of the checkbox, so ticking it saves false. When
                // the checkbox is hidden, no preference is written.
                if (showIgnore) {
                        AccountPrefs.putBoolean(getContext(),
                                "key_if_show_cp_notification_dialog", !ignoreCheckBox.isChecked());
                }
                dismiss();
            }
        });
        // With this movement method, links inside the HTML given to setContent respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        ignoreCheckBox.setVisibility(showIgnore ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 安全启动Activity，内部统一进行异常捕获处理
     */
    private boolean startActivitySafely(Context context, Intent intent) {
        boolean success = false;
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // The intent is started only if some activity resolves it. The catch covers the case where
        // it still cannot be found at launch, so the method returns false rather than throwing.
        if (activities != null && activities.size() > 0) {
            try {
                context.startActivity(intent);
                success = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public MessageDialog setContent(String content) {
        if (contentView != null) {
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                // The content is parsed as HTML, so markup and links in it are rendered rather
                // than shown as text.
                contentView.setText(Html.fromHtml(content));
                contentView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public MessageDialog setLink(final String link) {
        if (linkView != null) {
            if (TextUtils.isEmpty(link)) {
                linkView.setVisibility(View.GONE);
            } else {
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The link string is parsed only when the link is tapped, and any value
                        // that is not empty is accepted here.
                        intent.setData(Uri.parse(link));
                        if (!startActivitySafely(getContext(), intent)) {
                            ToastUtils.show(getContext(),
                                    ResourceUtils.getStringId(getContext(), "yyh_toast_jump_failed"));
                        }
                    }
                });
                linkView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * This takes a String, so it overloads Dialog.setTitle rather than overriding it. It sets the
     * layout's own title view, not the window title.
     */
    public MessageDialog setTitle(String title) {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

}
