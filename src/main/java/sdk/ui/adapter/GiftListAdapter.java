/*
 * Shows a list of activity gifts as list rows and reports taps on a row's operate button or copy
 * area to an optional listener. getView inflates the row layout only when no view is recycled,
 * keeps a holder in the view's tag and wires the click handlers once. It then binds the gift at
 * that position on every call. The holder stores the position and gift it last bound, so a
 * recycled row reports what it shows now. bindState picks one of five displays from status,
 * remaining count, grant user id and the claiming flag, checked in that order.
 */
package sdk.ui.adapter;

import app.support.ResourceUtils;

import com.selrovan.usersdk.model.ActivityGift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GiftListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as given, not copied. A null list gives a count of zero, and
     * getView only indexes it when the count is above zero.
     */
    private List<ActivityGift> gifts;

    private OnGiftActionListener listener;

    public GiftListAdapter(List<ActivityGift> gifts, OnGiftActionListener listener) {
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list; an index past the end throws from List.get.
        return gifts != null ? gifts.get(i): null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GiftViewHolder holder;
        // A null view means nothing can be recycled, so the row is inflated and its child views
        // are found once, then cached in the holder.
        if (view == null) {
            holder = new GiftViewHolder();

            view = LayoutInflater.from(parent.getContext()).inflate(
                    ResourceUtils.getLayoutId(parent.getContext(), "yyh_item_gift"), parent, false);

            // Handlers are attached only here, once per inflated view, and read the holder's
            // fields when clicked rather than the values at creation.
            holder.initViews(view, listener);

            view.setTag(holder);
        } else {
            holder = (GiftViewHolder) view.getTag();
        }

        // Binding runs on every call because a recycled view still shows the previous row's gift.
        holder.bind(position, gifts.get(position));
        return view;
    }

    private static class GiftViewHolder {
        private TextView titleView, leftNumView, contentView, deadTimeView, operateButton, codeView;
        private LinearLayout copyArea, codeBottom;

        /**
         * Set by bind and read by both click handlers, so a tap always reports the gift currently
         * shown in the row.
         */
        private ActivityGift gift;

        private int position;

        /**
         * One formatter per holder. Date(long) treats the gift's start and end times as
         * milliseconds since the epoch, and Locale.US keeps the digits in ASCII form such as
         * 2020-05-01 09:30.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        private void initViews(View rootView, final OnGiftActionListener listener) {
            titleView = (TextView) rootView.findViewById(
                    ResourceUtils.getViewId(rootView.getContext(), "yyh_text_gift_item_title"));
            leftNumView = (TextView) rootView.findViewById(
                    ResourceUtils.getViewId(rootView.getContext(), "yyh_text_gift_item_left_num"));
            contentView = (TextView) rootView.findViewById(
                    ResourceUtils.getViewId(rootView.getContext(), "yyh_text_gift_item_content"));

            deadTimeView = (TextView) rootView.findViewById(
                    ResourceUtils.getViewId(rootView.getContext(), "yyh_text_gift_item_dead_time"));

            operateButton = (TextView) rootView.findViewById(
                    ResourceUtils.getViewId(rootView.getContext(), "yyh_btn_gift_item_operate"));

            copyArea = (LinearLayout) rootView.findViewById(
                    ResourceUtils.getViewId(rootView.getContext(), "yyh_layout_gift_item_copyArea"));
            codeView = (TextView) rootView.findViewById(
                    ResourceUtils.getViewId(rootView.getContext(), "yyh_text_gift_item_code"));
            codeBottom = (LinearLayout) rootView.findViewById(
                    ResourceUtils.getViewId(rootView.getContext(), "yyh_layout_gift_item_code_bottom"));

            // The listener may be null, in which case copy taps are ignored.
            copyArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onCopyClick(position, gift);
                }
            });

            operateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onOperateClick(position, gift);
                }
            });
        }


        private void bind(int position, ActivityGift gift) {
            this.position = position;
            this.gift = gift;

            titleView.setText(gift.title);
            contentView.setText(gift.content);

            // Any activity type other than 1 hides the code bottom and the remaining count and
            // skips bindState.
            if (gift.actType != 1) {
                codeBottom.setVisibility(View.GONE);
                leftNumView.setVisibility(View.GONE);
            } else {
                codeBottom.setVisibility(View.VISIBLE);
                leftNumView.setVisibility(View.VISIBLE);

                bindState();
            }
        }

        private void bindState() {
            // The order of these checks decides the state. For example, status 0, leftCount 0 and
            // grantUserId 7 fall into the ended or sold-out branch and show the code with the
            // already-got text. Status 0, leftCount 3, grantUserId 0 and isClaiming true reach the
            // claiming branch. A status of -1 wins even when leftCount is 0.
            if (gift.status == -1) {
                //未开始
                operateButton.setText(ResourceUtils.getStringId(operateButton.getContext(), "yyh_btn_gift_not_begun"));

                resetOperateStyle();

                // getString fills the start-time string resource with the formatted start date.
                deadTimeView.setText(deadTimeView.getContext().getString(
                        ResourceUtils.getStringId(deadTimeView.getContext(), "yyh_text_gift_start_time"),
                        dateFormat.format(new Date(gift.startTime))
                ));
                leftNumView.setText(ResourceUtils.getStringId(leftNumView.getContext(), "yyh_text_gift_left_not_begun"));

                // There is no code to copy before the gift starts.
                copyArea.setVisibility(View.GONE);
            } else if (gift.status > 0 || gift.leftCount <= 0) {
                //已经结束或者没有剩余数量
                resetOperateStyle();

                deadTimeView.setText(deadTimeView.getContext().getString(
                        ResourceUtils.getStringId(deadTimeView.getContext(), "yyh_text_gift_end_time"),
                        dateFormat.format(new Date(gift.endTime))
                ));
                leftNumView.setText(ResourceUtils.getStringId(leftNumView.getContext(), "yyh_text_gift_left_zero"));

                // A gift that has ended or run out still shows its code if a user id was granted.
                if (gift.grantUserId > 0) {
                    copyArea.setVisibility(View.VISIBLE);
                    codeView.setText(gift.code);
                    operateButton.setText(ResourceUtils.getStringId(operateButton.getContext(), "yyh_btn_gift_have_got"));
                } else {
                    copyArea.setVisibility(View.GONE);
                    operateButton.setText(ResourceUtils.getStringId(operateButton.getContext(), "yyh_btn_gift_sold_out"));
                }
            } else if (gift.grantUserId > 0) {
                //已领取
                operateButton.setText(ResourceUtils.getStringId(operateButton.getContext(), "yyh_btn_gift_have_got"));
                resetOperateStyle();

                deadTimeView.setText(deadTimeView.getContext().getString(
                        ResourceUtils.getStringId(deadTimeView.getContext(), "yyh_text_gift_end_time"),
                        dateFormat.format(new Date(gift.endTime))
                ));
                leftNumView.setText(leftNumView.getContext().getString(
                        ResourceUtils.getStringId(leftNumView.getContext(), "yyh_text_gift_left"),
                        gift.leftCount
                ));
                copyArea.setVisibility(View.VISIBLE);
                codeView.setText(gift.code);
            } else if (gift.isClaiming) {
                //领取中
                operateButton.setText(ResourceUtils.getStringId(operateButton.getContext(), "yyh_btn_gift_getting"));

                // Disabled while a claim is in progress so the button cannot be tapped again.
                operateButton.setEnabled(false);
                operateButton.setTextColor(ResourceUtils.getColorValue(operateButton.getContext(),
                        "yyh_text_title"));
                operateButton.setBackgroundResource(ResourceUtils.getDrawableId(operateButton.getContext(),
                        "yyh_selector_blue_btn_bg"));

                showGettingState();
            } else {
                //可领取
                operateButton.setText(ResourceUtils.getStringId(operateButton.getContext(), "yyh_btn_gift_get"));

                // Enabled explicitly because a recycled view may have been disabled by the
                // claiming branch.
                operateButton.setEnabled(true);
                operateButton.setTextColor(ResourceUtils.getColorValue(operateButton.getContext(), "yyh_white"));
                operateButton.setBackgroundResource(ResourceUtils.getDrawableId(operateButton.getContext(),
                        "yyh_selector_blue_btn_bg"));

                showGettingState();
            }
        }

        /**
         * Sets the passive look: title-colored text on a transparent background, which replaces
         * the blue selector drawable used by the other branches. It also makes the time and the
         * remaining count visible. It does not set the button text.
         */
        private void resetOperateStyle() {
            operateButton.setTextColor(ResourceUtils.getColorValue(operateButton.getContext(), "yyh_text_title"));
            operateButton.setBackgroundColor(ResourceUtils.getColorValue(operateButton.getContext(),
                    "yyh_transparent"));
            leftNumView.setTextColor(ResourceUtils.getColorValue(operateButton.getContext(),
                    "yyh_text_description"));

            deadTimeView.setVisibility(View.VISIBLE);
            leftNumView.setVisibility(View.VISIBLE);
        }

        /**
         * Shared by the claiming and claimable branches: it shows the end time and the remaining
         * count in title color and hides the copy area.
         */
        private void showGettingState() {
            deadTimeView.setVisibility(View.VISIBLE);
            deadTimeView.setText(deadTimeView.getContext().getString(
                    ResourceUtils.getStringId(deadTimeView.getContext(), "yyh_text_gift_end_time"),
                    dateFormat.format(new Date(gift.endTime))
            ));

            leftNumView.setVisibility(View.VISIBLE);
            leftNumView.setText(leftNumView.getContext().getString(
                    ResourceUtils.getStringId(leftNumView.getContext(), "yyh_text_gift_left"),
                    gift.leftCount));
            leftNumView.setTextColor(ResourceUtils.getColorValue(operateButton.getContext(), "yyh_text_title"));

            copyArea.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks receive the adapter position and the gift bound to the tapped row.
     */
    public interface OnGiftActionListener {
        void onOperateClick(int position, ActivityGift gift);
        void onCopyClick(int position, ActivityGift gift);
    }
}
