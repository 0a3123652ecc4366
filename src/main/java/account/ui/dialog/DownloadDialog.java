/*
 * Shows a modal prompt with a title, a message and a button that opens a fixed web address in
 * whatever app handles it; a close view just dismisses. The views are built in the constructor, so
 * the setters can be called right after construction. The button always dismisses the dialog, and
 * first shows a toast when no app could take the address.
 */
package account.ui.dialog;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yyh.sdk.YYHSDKAPI;

import java.util.List;

public class DownloadDialog extends Dialog {

    private TextView titleView;

    private TextView messageView;

    private TextView submitView;

    /**
     * Landscape uses a narrow, tall box (320/720 wide by 560/720 high as fractions), other
     * orientations a wide, short one (640/720 by 280/720). Back presses and outside touches are
     * both disabled.
     */
    public DownloadDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialogTheme"));
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            this.setContentView(createView(), DisplayUtils.createLayoutParams(context, 320d / 720d, 560d / 720d));
        } else {
            this.setContentView(createView(), DisplayUtils.createLayoutParams(context, 640d / 720d, 280d / 720d));
        }
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    private View createView() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "yyh_dialog_download"), null);

        view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_layout_download_dialog_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = (TextView) view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_download_dialog_title"));
        messageView = (TextView) view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_download_dialog_message"));
        submitView = (TextView) view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_button_download_dialog_submit"));
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.market.example/"));
                // A false result means no activity matched or the launch threw; either way the
                // toast shows and the dialog still closes.
                if (!startIntent(getContext(), intent)) {
                    ToastUtils.showResourceToast(getContext(), ResourceUtils.getStringId(getContext(), "yyh_toast_download_jump_failed"));
                }
                dismiss();

            }
        });

        return view;
    }

    /**
     * 启动意图
     */
    private boolean startIntent(Context context, Intent intent) {
        // 不是 Activity 上下文活动时需要添加此标志
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        boolean canOpen = false;
        // Queries the package manager first, so a missing handler gives false without an
        // exception; the catch covers a launch that fails after the check.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            try {
                context.startActivity(intent);
                canOpen = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        return canOpen;
    }

    public void setSubmitText(String text) {
        submitView.setText(text);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so it fills the layout's title view, not
     * the window title; a CharSequence argument would still reach the inherited method.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
