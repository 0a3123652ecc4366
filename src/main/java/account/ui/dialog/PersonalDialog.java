/*
 * Shows a panel, sized with 0.88 ratios in both directions, whose content text opens the message
 * activity with argument 1 and then closes the dialog. The back key cancels it, but touching
 * outside does not.
 */
package account.ui.dialog;

import app.support.DisplayUtils;
import app.support.ResourceUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrovan.usersdk.ui.YYHMessageActivity;

public class PersonalDialog extends Dialog {

    public PersonalDialog(final Context context) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialogTheme"));
        addContentView(buildView(context), DisplayUtils.createLayoutParams(context, 0.88d, 0.88d));
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private View buildView(final Context context) {
        View view = LayoutInflater.from(getContext())
                .inflate(ResourceUtils.getLayoutId(getContext(), "yyh_widget_personal_dialog"), null);

        TextView dialogContent = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_dialog_content"));
        dialogContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The launch uses the context given to the constructor, not the dialog's own
                // context; the dialog is dismissed only after the launch call returns.
                YYHMessageActivity.launch(context, 1);
                dismiss();
            }
        });
        return view;
    }

}
