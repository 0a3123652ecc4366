/*
 * Lists saved accounts, at most the first three, each row with a username and a delete icon that
 * share one click handler. Tapping a name passes that account's name and type to the listener.
 * Tapping delete removes the account, refreshes the list, saves the remaining accounts through
 * SavedAccount.saveAll and calls onAccountsEmpty once none are left. The row position reaches the
 * handler through each child view's tag, which is set again on every bind.
 */
package sdk.ui.adapter;

import app.support.ResourceUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovan.usersdk.model.SavedAccount;

import java.util.List;

public class HistoryAccountAdapter extends BaseAdapter {

    private List<SavedAccount> accounts;

    private OnHistoryClickListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is identified by comparing its id with ids looked up by resource
            // name on each click.
            if (view.getId() == ResourceUtils.getViewId(view.getContext(), "yyh_image_history_delete")) {
                //delete account
                int position = (Integer) view.getTag();
                accounts.remove(position);
                notifyDataSetChanged();

                // Saved right after removal so that the stored accounts match the rows shown.
                SavedAccount.saveAll(view.getContext(), accounts);

                // The listener is optional and is set through setListener.
                if (accounts.size() == 0 && listener != null)
                    listener.onAccountsEmpty();
            } else if (view.getId() == ResourceUtils.getViewId(view.getContext(), "yyh_text_history_username")) {

                if (listener != null) {
                    int position = (Integer) view.getTag();
                    listener.onAccountSelected(accounts.get(position).userName, accounts.get(position).accountType);
                }
            }
        }
    };

    public HistoryAccountAdapter(List<SavedAccount> accounts) {
        this.accounts = accounts;
    }

    @Override
    public SavedAccount getItem(int i) {
        // Positions past the end return null, and getView then leaves the row unbound.
        return accounts != null && accounts.size() > i ? accounts.get(i) : null;
    }

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count is capped at three: 5 accounts show 3 rows, and 2 accounts show 2.
        return accounts == null ? 0 : accounts.size() < 3 ? accounts.size() : 3;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HistoryViewHolder holder;
        if (view == null) {
            holder = new HistoryViewHolder();

            view = LayoutInflater.from(parent.getContext()).inflate(
                    ResourceUtils.getLayoutId(parent.getContext(), "yyh_item_history_account"), parent, false);

            holder.usernameView = (TextView) view.findViewById(
                    ResourceUtils.getViewId(parent.getContext(), "yyh_text_history_username"));
            holder.deleteView = (ImageView) view.findViewById(
                    ResourceUtils.getViewId(parent.getContext(), "yyh_image_history_delete"));

            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }

        SavedAccount account = getItem(position);
        if (account != null) {
            // Tags are rewritten on every bind because recycled views carry old positions.
            holder.usernameView.setTag(position);
            holder.usernameView.setText(account.userName);
            holder.usernameView.setOnClickListener(clickListener);

            holder.deleteView.setTag(position);
            holder.deleteView.setOnClickListener(clickListener);
        }

        return view;
    }

    public interface OnHistoryClickListener {
        void onAccountSelected(String username, String accountType);
        void onAccountsEmpty();
    }

    private static class HistoryViewHolder {
        private TextView usernameView;
        private ImageView deleteView;
    }
}
