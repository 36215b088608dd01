/*
 * Draws an image clipped to the largest circle that fits its padded content box. The constructor
 * sets centerCrop scaling so the image fills the circle. setDisableCircularTransformation switches
 * drawing back to the plain ImageView path and redraws only when the value changes.
 */
package com.ixvinia.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形头像：按 centerCrop 缩放后裁成圆形；关闭圆形后按普通 ImageView 绘制
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private boolean mDisableCircular;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setDisableCircularTransformation(boolean disable) {
        if (mDisableCircular != disable) {
            mDisableCircular = disable;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisableCircular) {
            super.onDraw(canvas);
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        mPath.reset();
        // Centered in the padded area: a 100x80 view with padding 10 on each side gives an 80x60
        // box, center (50, 40) and radius 30.
        mPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // The save/restore pair keeps the clip from affecting anything drawn after this view's
        // content.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
