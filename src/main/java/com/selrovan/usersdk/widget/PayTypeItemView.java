/*
 * A payment-type row inflated into itself, showing an icon, a title and a clickable content group.
 * Each icon setter hides the icon when no drawable ends up set. Click listeners are routed to the
 * content group rather than to the frame.
 */
package com.selrovan.usersdk.widget;

import app.support.ResourceUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class PayTypeItemView extends FrameLayout {

    private ImageView iconView;
    private TextView titleView;
    private ViewGroup contentView;

    public PayTypeItemView(Context context) {
        this(context, null, 0);
    }

    public PayTypeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTypeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot true, so the returned view is this frame and the child
        // lookups search the inflated layout.
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "yyh_pay_type_item"), this, true);
        iconView = (ImageView) view.findViewById(ResourceUtils.getViewId(context, "yyh_image_payTypeItem_icon"));
        titleView = (TextView) view.findViewById(ResourceUtils.getViewId(context, "yyh_text_payTypeItem_title"));
        contentView = (ViewGroup) view.findViewById(ResourceUtils.getViewId(context, "yyh_linear_payTypeItem_content"));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        // The icon's visibility follows whether a drawable resulted, so the row collapses the icon
        // space when there is none.
        iconView.setVisibility(iconView.getDrawable() != null ? VISIBLE : GONE);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        // Passing null clears the image and hides the icon.
        iconView.setVisibility(iconView.getDrawable() != null ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the inner content group becomes clickable; the area of the frame outside it gets no
        // listener.
        contentView.setOnClickListener(l);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
