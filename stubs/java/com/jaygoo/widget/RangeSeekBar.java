// Stand-in for RangeSeekBar 2.0.x (not served by any registry): the members this app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A bar with two thumbs over 0..100. Dragging a thumb moves its value and reports both values;
 * each thumb shows its value above it in the indicator format.
 */
public class RangeSeekBar extends View {

    /**
     * The range is fixed at 0..100 here, while the library takes its range from the rsb_min and
     * rsb_max attributes or from setRange.
     */
    private static final float MIN = 0;
    private static final float MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private float mLeft = MIN;
    private float mRight = MAX;
    private boolean mDragLeft;
    private DecimalFormat mFormat = new DecimalFormat("0");
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 10 * density;
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        mFormat = new DecimalFormat(pattern);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mRadius * 2 + mPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float start() {
        return getPaddingLeft() + mRadius;
    }

    private float length() {
        return Math.max(1, getWidth() - getPaddingRight() - mRadius - start());
    }

    private float toX(float value) {
        return start() + (value - MIN) / (MAX - MIN) * length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - mRadius;
        mPaint.setStrokeWidth(mRadius / 3);
        // Colours and thumb size are fixed here, whereas the library sets them through XML
        // attributes.
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(start(), y, start() + length(), y, mPaint);
        mPaint.setColor(Color.parseColor("#1796DC"));
        canvas.drawLine(toX(mLeft), y, toX(mRight), y, mPaint);
        for (float value : new float[]{mLeft, mRight}) {
            canvas.drawCircle(toX(value), y, mRadius, mPaint);
            canvas.drawText(mFormat.format(value), toX(value), y - mRadius * 1.5f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = MIN + (event.getX() - start()) / length() * (MAX - MIN);
        // Values move freely with no step snapping, unlike the library, which can bind moves to
        // steps set by attributes.
        value = Math.max(MIN, Math.min(MAX, value));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb follows the finger
                mDragLeft = Math.abs(value - mLeft) <= Math.abs(value - mRight) && value <= mRight;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDragLeft);
                }
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (mDragLeft) {
                    mLeft = Math.min(value, mRight);
                } else {
                    mRight = Math.max(value, mLeft);
                }
                invalidate();
                if (mListener != null) {
                    mListener.onRangeChanged(this, mLeft, mRight, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, mDragLeft);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
