/*
 * Volley NetworkImageView that draws its image clipped to a circle. One default portrait drawable
 * serves as both the placeholder and the error image.
 */
package com.selrovan.usersdk.widget;

import app.support.ResourceUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形网络图片（头像）：setImageUrl 由 Volley 加载，未加载或失败时显示默认头像。
 */
public class CircleImageView extends NetworkImageView {

    /**
     * Reused and reset on each draw, so onDraw allocates no new Path.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultPortrait = ResourceUtils.getDrawableId(context, "yyh_default_portrait");
        setDefaultImageResId(defaultPortrait);
        setErrorImageResId(defaultPortrait);
    }

    /**
     * Clips the drawing to the largest circle centred in the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The radius follows the shorter side: a 200 by 120 view gets radius 60, centred at (100,
        // 60).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore bracket the clip so it does not affect later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
