/*
 * Lists either notices or private letters from MessageStore, depending on the type passed to
 * newInstance. A tap marks the item read in memory and in the store, then opens it in a dialog. A
 * long press shows a small popup, and tapping the popup deletes the item from the store and the
 * adapter. The empty-state panel is refreshed after loading and after each successful delete.
 */
package app.ui.fragment;

import app.support.DisplayUtils;
import app.support.MessageStore;
import app.support.ResourceUtils;
import app.support.ToastUtils;
import account.ui.dialog.MessageDialog;
import sdk.ui.adapter.MessageAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.usersdk.model.CpNotice;
import com.selrovan.usersdk.model.NoticeBase;
import com.selrovan.usersdk.model.PrivateMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment implements MessageAdapter.OnMessageClickListener {
    /**
     * Type value passed to newInstance. Each check compares only against TYPE_LETTER, so any other
     * value is treated as notices.
     */
    public static final int TYPE_NOTICE = 1001;

    public static final int TYPE_LETTER = 1002;

    private ListView messageList;
    private ViewGroup emptyContainer;
    private TextView emptyHint;

    private MessageAdapter adapter;
    private static final String MESSAGE_TYPE_EXTRA = "EXTRA_MESSAGE_TYPE";
    private int messageType;

    public static MessageListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(MESSAGE_TYPE_EXTRA, type);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks the message deleted in the store that matches the current type. A result of zero
     * counts as failure and leaves the list unchanged.
     */
    private void deleteMessage(NoticeBase message) {
        int result = messageType == TYPE_LETTER ? MessageStore.getInstance(getContext()).markLetterDeleted(message) : MessageStore.getInstance(getContext()).markNotifyDeleted(message);
        if (result != 0) {
            adapter.removeMessage(message);
            ToastUtils.showToastRes(getContext(), ResourceUtils.getStringId(getContext(), "yyh_toast_delete_success"));
            updateEmptyState();
        } else {
            ToastUtils.showToastRes(getContext(), ResourceUtils.getStringId(getContext(), "yyh_toast_delete_failed"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, so the fragment must be created through newInstance; a
        // missing type defaults to notices.
        messageType = getArguments().getInt(MESSAGE_TYPE_EXTRA, TYPE_NOTICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "yyh_fragment_message_list"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList = (ListView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_list_message_content"));
        emptyContainer = (ViewGroup) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_layout_message_empty"));
        emptyHint = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_text_message_empty"));

        loadMessages();
    }

    /**
     * Reads the list for the current type, then builds a fresh adapter with this fragment as the
     * click listener and updates the empty state.
     */
    private void loadMessages() {
        List<NoticeBase> messages = null;
        MessageStore messageStore = MessageStore.getInstance(getContext());
        if (messageType == TYPE_LETTER) {
            messages = messageStore.listLetters();
        } else {
            messages = messageStore.listNotifications();
        }
        // 调试模式下无消息时填充示例数据
        if ((messages == null || messages.size() ==0) && ToastUtils.isDebugMode(getActivity())) {
            messages = new ArrayList<NoticeBase>();
            for (int i = 0 ; i < 10; i++) {
                if (messageType == TYPE_LETTER) {
                    messages.add(PrivateMessage.createSample(i));
                } else {
                    messages.add(CpNotice.createSample(i));
                }
            }
        }
        adapter = new MessageAdapter(messages, this);
        messageList.setAdapter(adapter);
        updateEmptyState();
    }

    /**
     * The panel is shown when there is no adapter or the adapter has zero rows.
     */
    private void updateEmptyState() {
        if (adapter != null && adapter.getCount() > 0) {
            emptyContainer.setVisibility(View.GONE);
        } else {
            emptyHint.setText(ResourceUtils.getStringId(getContext(), "yyh_hint_empty_letter"));
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup is 100 by 40dp and is centred across the screen width minus 30dp. For example,
     * 1080px at density 3 gives (1080 - 90 - 300) / 2 = 345px. The y offset of -35dp minus the
     * popup height, here -105 - 120 = -225px, lifts it above the anchor's bottom edge.
     */
    @Override
    public void onMessageLongClick(int position, View view, final NoticeBase message) {
        int popWidth = ToastUtils.dpToPx(getContext(), 100);
        int popHeight = ToastUtils.dpToPx(getContext(), 40);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "yyh_widget_popup"), null);
        final PopupWindow popup = new PopupWindow(popView, popWidth, popHeight, true);

        popup.setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "yyh_transparent_bg")));
        popup.setTouchable(true);

        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMessage(message);
                popup.dismiss();
            }
        });

        int xOffset = (DisplayUtils.getScreenWidth(getContext()) - ToastUtils.dpToPx(getContext(), 30) - popWidth) / 2;
        int yOffset = ToastUtils.dpToPx(getContext(), -35) - popHeight;
        popup.showAsDropDown(view, xOffset, yOffset);
    }

    @Override
    public void onMessageClick(int position, NoticeBase message) {
        // Only unread items are written back, which avoids a store write every time an item opens.
        // The dialog opens either way.
        if (message.isRead != 1) {
            message.isRead = 1;
            if (messageType == TYPE_LETTER) {
                MessageStore.getInstance(getContext()).markLetterRead(message);
            } else {
                MessageStore.getInstance(getContext()).markNotifyRead(message);
            }
            adapter.notifyDataSetChanged();
        }
        new MessageDialog(getActivity(), false)
                .setLink(message.link)
                .setTitle(message.title)
                .setContent(message.content)
                .show();
    }
}
