/*
 * Sets one compound drawable at an explicit pixel size while keeping the drawables on the other
 * three sides.
 */
package com.ixvinia.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 可指定复合图标大小的 TextView
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param index 0-左 1-上 2-右 3-下
     * @param width 像素
     * @param height 像素
     */
    public void setDrawable(int index, Drawable drawable, int width, int height) {
        // Array order is left, top, right, bottom; an index outside 0..3 throws.
        Drawable[] drawables = getCompoundDrawables();
        if (drawable != null) {
            // setCompoundDrawables draws each drawable with its own bounds, so the size must be
            // set here; a null drawable clears that side.
            drawable.setBounds(0, 0, width, height);
        }
        drawables[index] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
