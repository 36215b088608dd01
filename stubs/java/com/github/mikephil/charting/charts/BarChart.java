// Stand-in for MPAndroidChart's BarChart (not served by any registry): a renderer, so a plain view
// that keeps its data and draws simple stacked bars; fed by the app's ChartSettingHelper.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BarChart extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mXLabels = new ArrayList<>();
    private List<float[]> mValues = new ArrayList<>();
    private int[] mColors = new int[0];
    private String[] mStackLabels = new String[0];
    private DecimalFormat mFormat = new DecimalFormat("0.##");

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** One bar per x label; each float[] holds the bar's stacked parts, drawn in colors[i]. */
    public void setData(List<String> xLabels, List<float[]> values, int[] colors, String[] stackLabels,
                        DecimalFormat format) {
        // MPAndroidChart's BarChart has no such method; it takes a BarData of BarEntry stacks. It
        // also draws axes and a grid and supports touch zoom, none of which this stub does.
        mXLabels = new ArrayList<>(xLabels);
        mValues = new ArrayList<>(values);
        mColors = colors;
        mStackLabels = stackLabels;
        mFormat = format;
        invalidate();
    }

    public List<String> getXLabels() {
        return mXLabels;
    }

    public List<float[]> getValues() {
        return mValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before setData this draws nothing, where MPAndroidChart shows its no-data text.
        float text = mPaint.getTextSize();
        // legend on top, labels below
        for (int i = 0; i < mStackLabels.length; i++) {
            mPaint.setColor(mColors[i % mColors.length]);
            canvas.drawRect(i * text * 5, 0, i * text * 5 + text, text, mPaint);
            canvas.drawText(mStackLabels[i], i * text * 5 + text * 2.5f, text, mPaint);
        }
        float max = 0;
        for (float[] stack : mValues) {
            float sum = 0;
            for (float v : stack) {
                sum += v;
            }
            max = Math.max(max, sum);
        }
        float top = text * 3;
        float bottom = getHeight() - text * 1.5f;
        float slot = getWidth() / (float) Math.max(1, mValues.size());
        for (int i = 0; i < mValues.size(); i++) {
            float cx = slot * (i + 0.5f);
            float y = bottom;
            float sum = 0;
            for (int j = 0; j < mValues.get(i).length; j++) {
                float v = mValues.get(i)[j];
                float h = max > 0 ? v / max * (bottom - top) : 0;
                mPaint.setColor(mColors[j % mColors.length]);
                canvas.drawRect(cx - slot * 0.3f, y - h, cx + slot * 0.3f, y, mPaint);
                y -= h;
                sum += v;
            }
            mPaint.setColor(0xff666666);
            canvas.drawText(mFormat.format(sum), cx, y - text * 0.3f, mPaint);
            if (i < mXLabels.size()) {
                canvas.drawText(mXLabels.get(i), cx, getHeight() - text * 0.3f, mPaint);
            }
        }
    }
}
