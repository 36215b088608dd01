/*
 * A custom view that draws a grey full ring and, over it, a coloured arc from twelve o'clock whose
 * sweep is proportional to a percent, with a text centred inside. startload animates the arc up
 * from zero over one second, while setProgress jumps straight to a value. Either call stops an
 * earlier animation first, so only one animator ever writes mProgress. onDraw fits everything to
 * the smaller side of the padded area on every frame, so the sizes follow layout changes without
 * extra code.
 */
package com.melvolor.machine.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melvolor.machine.R;

/**
 * A ring gauge: the arc shows a percent (0 to 100, clamped) and the label is drawn in the middle.
 */
public class ProgressBar extends View {

    /**
     * Three paints are reused on every frame. Their stroke widths and text size are set again in
     * onDraw because they depend on the current view size.
     */
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * This is the percent the arc shows, always kept within 0 to 100 by clamp before it is stored.
     */
    private float mProgress;
    private String mText = "";
    /**
     * The running animation is kept so that a later startload or setProgress can cancel it.
     * Without that, an old animation would keep overwriting the new value.
     */
    private ValueAnimator mAnimator;

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.parseColor("#EEEEEE"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the label and animates the arc from 0 up to the percent.
     */
    public void startload(double percent, String text) {
        mText = text;
        // Cancelling first stops two animators from taking turns writing mProgress and making the
        // arc flicker.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, clamp(percent));
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated percent and asks for a redraw. A percent of 40
                // therefore sweeps the arc from 0 to 144 degrees over 1000 ms.
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Sets the percent and the label at once.
     */
    public void setProgress(long percent, String text) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mProgress = clamp(percent);
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The side of the square is the smaller of the padded width and height, so the ring stays
        // round in a rectangle. If that side is zero or negative, for example before layout,
        // nothing is drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the path, so the radius is taken off by half a stroke on each
        // side. With a side of 120, stroke = 10 and radius = 55, which puts the outer edge exactly
        // at the bounds.
        float radius = (size - stroke) / 2;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mRingPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        // The sweep starts at -90 degrees, which is the top, and runs clockwise. A percent of 25
        // gives 90 degrees.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100, false, mArcPaint);

        // 文字缩到圆环内
        mTextPaint.setTextSize(size / 7);
        float width = mTextPaint.measureText(mText);
        // The allowed width is 1.8 times the ring's inner radius, a little short of the inner
        // diameter. With radius 55 and stroke 10 that is 81. If a label measures 100 at the base
        // size of 120/7 ≈ 17.1, it is scaled by 0.81 to about 13.9.
        float max = (radius - stroke) * 1.8f;
        if (width > max) {
            mTextPaint.setTextSize(mTextPaint.getTextSize() * max / width);
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Ascent is negative, so taking half of ascent plus descent away from cy puts the middle
        // of the glyphs, not the baseline, at the centre.
        canvas.drawText(mText, cx, cy - (metrics.ascent + metrics.descent) / 2, mTextPaint);
    }

    /**
     * Values below 0 become 0 and values above 100 become 100. For example, 150 gives 100 and -5
     * gives 0.
     */
    private static float clamp(double percent) {
        return (float) Math.max(0, Math.min(100, percent));
    }
}
