/*
 * Wraps a BarChart so callers pass stacked bar data with colours, stack labels and a number
 * pattern, which becomes a DecimalFormat for the chart.
 */
package com.melvolor.machine.util;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 堆叠柱状图设置: one bar per x label, each float[] split into parts in the given colours and
 * legend labels; bar values are shown in valueFormat (e.g. "#0.00时").
 */
public class ChartSettingHelper {

    private BarChart mChart;

    public ChartSettingHelper(Context context, BarChart chart) {
        mChart = chart;
    }

    public void setData(List<String> xLabels, List<float[]> stackedValues, int[] colors, String[] stackLabels,
                        String valueFormat) {
        // The pattern is compiled on each call. An invalid pattern makes the DecimalFormat
        // constructor throw IllegalArgumentException before the chart is touched.
        mChart.setData(xLabels, stackedValues, colors, stackLabels, new DecimalFormat(valueFormat));
    }
}
