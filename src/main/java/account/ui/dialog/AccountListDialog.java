/*
 * Shows a list of saved accounts other than the one currently signed in, sized differently for
 * landscape and portrait. The constructor builds the view once; this creates the adapter, an empty
 * account list and the close handler. Callers then fill the list with setAccounts and register an
 * item-click listener. In that listener they call getAccount(position) to get the chosen entry.
 * The inner adapter reads the dialog's accounts field directly, so replacing that field and
 * notifying the adapter is all a refresh needs.
 */
package account.ui.dialog;

import app.account.AccountManager;
import app.support.DisplayUtils;
import app.support.ResourceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.YYHSDKAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountListDialog extends Dialog {

    private ListView listView;
    private TextView emptyView;
    private AccountAdapter adapter;
    private List<Account> accounts;


    public AccountListDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleId(activity, "YYHDialogTheme"));
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // The landscape ratios work out to about 0.556 and 0.722 (400/720 and 520/720); the
            // portrait ratios are about 0.889 and 0.361.
            addContentView(buildView(), DisplayUtils.createLayoutParams(activity, 400d / 720d, 520d / 720d));
        } else {
            addContentView(buildView(), DisplayUtils.createLayoutParams(activity, 640d / 720d, 260d / 720d));
        }
    }

    private View buildView() {
        View view = LayoutInflater.from(getContext())
                .inflate(ResourceUtils.getLayoutId(getContext(), "yyh_widget_little_dialog"), null);
        ViewGroup closeContainer = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_layout_switch_account_close"));
        listView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_list_little_dialog_content"));
        emptyView = view.findViewById(ResourceUtils.getViewId(getContext(), "yyh_text_little_dialog_empty"));
        adapter = new AccountAdapter(getContext());
        // Starting with an empty list lets the adapter report a count of zero if the list is drawn
        // before setAccounts runs, instead of failing on a null field.
        accounts = new ArrayList<>();
        listView.setAdapter(adapter);

        closeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    public Account getAccount(int position) {
        // Positions come straight from the list view, since getItemId returns the position itself;
        // an index outside the current list throws IndexOutOfBoundsException.
        return accounts.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared this way.
        if (listView != null && listener != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public void setAccounts(List<Account> accounts) {
        // If the argument is null or no account is signed in, nothing changes: the previous list
        // and empty-view state stay as they were.
        if (accounts != null) {
            Account currAccount = AccountManager.getAccount();
            if (currAccount != null) {
                // This removes entries from the caller's own list in place, so that list must
                // support Iterator.remove. For example, [A, B, C] with B signed in becomes [A, C]
                // and the empty text is hidden; [B] alone becomes empty and the empty text is
                // shown.
                Iterator<Account> iterator = accounts.iterator();
                while (iterator.hasNext()) {
                    Account account = iterator.next();
                    if (TextUtils.equals(account.ticket, currAccount.ticket)) {
                        iterator.remove();
                    }
                }
                this.accounts = accounts;
                if (accounts.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class AccountAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        AccountAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count is read from the outer field at each call, so it tracks whatever list
            // setAccounts last stored.
            return accounts.size();
        }

        @Override
        public Account getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Account account = accounts.get(position);
            ViewHolder viewHolder = null;
            // A fresh row gets a ViewHolder stored as its tag; recycled rows reuse that holder and
            // skip the findViewById lookup.
            if (convertView == null) {
                convertView = inflater.inflate(ResourceUtils.getLayoutId(parent.getContext(),
                        "yyh_item_little_num"), parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameText = convertView.findViewById(
                        ResourceUtils.getViewId(parent.getContext(), "yyh_text_little_account_username"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An empty or null nickname falls back to the user name.
            String name = TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName;
            viewHolder.nameText.setText(name);
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }
    }
}
