/*
 * Lists notices in reverse list order, so row p shows the item at size-1-p and the last item in
 * the list appears first. Click and long-click handlers are attached once per inflated view. They
 * read the holder from the view's tag, so a recycled row reports its current message. Read
 * messages get muted colors and unread ones dark colors. An empty time or content hides that view,
 * and an empty title falls back to a default string.
 */
package sdk.ui.adapter;

import app.support.ResourceUtils;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovan.usersdk.model.NoticeBase;

import java.util.List;

/**
 * <p/>
 *     消息适配器
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as given; a null list gives a count of zero.
     */
    private List<NoticeBase> messages;

    private OnMessageClickListener listener;

    public MessageAdapter(List<NoticeBase> messages, OnMessageClickListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    /**
     * Removes by object, so the caller does not need to map a display position back to a list
     * index.
     */
    public void removeMessage(NoticeBase msg) {
        messages.remove(msg);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem indexes the list directly, without the reversal that getView applies.
        return messages != null ? messages.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MessageViewHolder holder;
        if (view == null) {
            holder = new MessageViewHolder();

            view = LayoutInflater.from(parent.getContext()).inflate(
                    ResourceUtils.getLayoutId(parent.getContext(), "yyh_item_message"), parent, false);

            holder.titleView = (TextView) view.findViewById(
                    ResourceUtils.getViewId(parent.getContext(), "yyh_text_item_message_title"));
            holder.contentView = (TextView) view.findViewById(
                    ResourceUtils.getViewId(parent.getContext(), "yyh_text_item_message_content"));
            holder.timeView = (TextView) view.findViewById(
                    ResourceUtils.getViewId(parent.getContext(), "yyh_text_item_message_time"));

            view.setTag(holder);

            // Attached once per inflated view; at click time it takes the position and message
            // from the holder in the view's tag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        MessageViewHolder holder = (MessageViewHolder) view.getTag();
                        // The position passed on is the display position, while the message is the
                        // item actually shown in that row.
                        listener.onMessageClick(holder.position, holder.message);
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        MessageViewHolder holder = (MessageViewHolder) v.getTag();
                        listener.onMessageLongClick(holder.position, v, holder.message);
                    }

                    // Returning true consumes the long press, so the normal click handler does not
                    // also fire.
                    return true;
                }
            });
        } else {
            holder = (MessageViewHolder) view.getTag();
        }

        holder.position = position;
        //将消息顺序颠倒一下
        holder.message = messages.get(messages.size() - 1 - position);

        // Only an isRead value of exactly 1 gets the muted colors; any other value is shown as
        // unread.
        if (holder.message.isRead == 1) {
            holder.titleView.setTextColor(ResourceUtils.getColorValue(holder.titleView.getContext(),
                    "yyh_text_description"));
            holder.contentView.setTextColor(ResourceUtils.getColorValue(holder.contentView.getContext(),
                    "yyh_text_description"));
            holder.timeView.setTextColor(ResourceUtils.getColorValue(holder.timeView.getContext(),
                    "yyh_text_description"));
        } else {
            holder.titleView.setTextColor(ResourceUtils.getColorValue(holder.titleView.getContext(),
                    "yyh_black"));
            holder.contentView.setTextColor(ResourceUtils.getColorValue(holder.contentView.getContext(),
                    "yyh_text_title"));
            holder.timeView.setTextColor(ResourceUtils.getColorValue(holder.timeView.getContext(),
                    "yyh_text_title"));
        }

        // TextUtils.isEmpty treats null and "" alike, so either value hides the time.
        if (TextUtils.isEmpty(holder.message.time)) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(holder.message.time);
        }

        if (TextUtils.isEmpty(holder.message.content)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // The content is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            holder.contentView.setText(Html.fromHtml(holder.message.content));
        }

        if (TextUtils.isEmpty(holder.message.title)) {
            // A missing or empty title shows the default title resource instead.
            holder.titleView.setText(ResourceUtils.getStringId(holder.titleView.getContext(),
                    "yyh_text_message_title_default"));
        } else {
            holder.titleView.setText(holder.message.title);
        }

        return view;
    }

    public interface OnMessageClickListener {
        void onMessageClick(int position, NoticeBase message);
        void onMessageLongClick(int position, View itemView, NoticeBase message);
    }

    private static class MessageViewHolder {
        /**
         * This is the display position as passed to getView, not the index into the list.
         */
        int position;
        NoticeBase message;

        TextView titleView, contentView, timeView;
    }
}
