/*
 * Shows fuel data for one device on three independent requests started in onInit. The two getFuel
 * calls fill the weekly and monthly stacked bar charts, and the weekly call also fills today's
 * figures from its last entry. getFuelLevel sets the remaining-fuel progress bar. Each request
 * reads the deviceId extra again, and the results may arrive in any order because each writes only
 * its own views.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.melvolor.machine.Api;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.DeviceBaseBean;
import com.melvolor.machine.data.model.cloud.ConsumptionOilLevelBean;
import com.melvolor.machine.util.ChartSettingHelper;
import com.melvolor.machine.util.TimeUtil;
import com.melvolor.machine.view.ProgressBar;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fuel screen for one device, taken from the "deviceId" intent extra (-1 if absent), the twin of
 * ManHourDetailsActivity: the remaining fuel level, today's fuel use (load and idle) and fuel rate,
 * and 7-day and 7-month stacked load/idle fuel charts.
 */
public class ResidueOilLevelActivity extends BaseActivity {

    /**
     * Starts at 0 with the label 0% and keeps that if the level request fails or returns no value.
     */
    private ProgressBar pbOilLevel;
    private TextView tvNowDayTotalOil;
    private TextView tvNowDayLoadOil;
    private TextView tvNowDayIdlingOil;
    private TextView tvNowDayOilRate;

    /**
     * One chart helper per BarChart; getFuel picks the helper by type.
     */
    private ChartSettingHelper chartSettingHelperWeek;
    private ChartSettingHelper chartSettingHelperMonth;

    /**
     * Gives two decimals and at least one integer digit; for example 3.456 is shown as 3.46 and
     * 0.5 as 0.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_residue_oil_level);
        getToolbarManager().setTitle("剩余油位");

        pbOilLevel = findViewById(R.id.pb_oil_level);
        tvNowDayTotalOil = findViewById(R.id.tv_now_day_total_oil);
        tvNowDayLoadOil = findViewById(R.id.tv_now_day_load_oil);
        tvNowDayIdlingOil = findViewById(R.id.tv_now_day_idling_oil);
        tvNowDayOilRate = findViewById(R.id.tv_now_day_oil_rate);
        chartSettingHelperWeek = new ChartSettingHelper(this, (BarChart) findViewById(R.id.chart_week));
        chartSettingHelperMonth = new ChartSettingHelper(this, (BarChart) findViewById(R.id.chart_month));

        ((TextView) findViewById(R.id.tv_now_day)).setText(TimeUtil.getCurrentDay() + ",消耗油量");
        ((TextView) findViewById(R.id.tv_details_week_date)).setText(TimeUtil.getOldDate(-6) + "至" + TimeUtil.getCurrentDay());
        ((TextView) findViewById(R.id.tv_details_month_date)).setText(TimeUtil.getOldDateMonth(-6) + "至" + TimeUtil.getOldDateMonth(0));

        // Fills the bar before the level arrives so it never shows an empty label.
        pbOilLevel.startload(0, "0%");
        getFuel(0);
        getFuel(1);
        getFuelLevel();
    }

    /**
     * Type 0 loads the last 7 days, type 1 the last 7 months; the last entry is the current day.
     */
    private void getFuel(final int type) {
        OkUtils.toList(ConsumptionOilLevelBean.class)
                .get(Api.INFO_DEVICE_CLOUD_GETFUEL)
                .filters(true, 800)
                .params("deviceId", getIntent().getIntExtra("deviceId", -1))
                .params("type", type)
                .loadingColor(ResUtils.getColor(R.color.colorAccent))
                .loading(getActivity())
                .execute(new Callback<NetData<List<ConsumptionOilLevelBean>>>() {
                    @Override
                    public void onSucceed(NetData<List<ConsumptionOilLevelBean>> o) {
                        List<ConsumptionOilLevelBean> beans = o.getData();
                        // An empty or null result leaves both today's texts and the chart
                        // untouched.
                        if (beans == null || beans.isEmpty()) {
                            return;
                        }
                        if (type == 0) {
                            // Only the weekly list supplies today's figures, since its last entry
                            // is the current day.
                            ConsumptionOilLevelBean today = beans.get(beans.size() - 1);
                            // The total text uses getWorkFuelToday, which is a different field
                            // from the load and idle values shown beside it.
                            tvNowDayTotalOil.setText(decimalFormat.format(today.getWorkFuelToday()) + "L");
                            tvNowDayLoadOil.setText(decimalFormat.format(today.getLoadFuel()) + "L");
                            tvNowDayIdlingOil.setText(decimalFormat.format(today.getIdleFuelToday()) + "L");
                            // The fuel rate is shown with an L/h suffix.
                            tvNowDayOilRate.setText(decimalFormat.format(today.getWorkFuelHour()) + "L/h");
                        }
                        List<String> xValues = new ArrayList<>();
                        List<float[]> yValues = new ArrayList<>();
                        for (ConsumptionOilLevelBean bean : beans) {
                            // "yyyy-MM-dd" is shortened to "MM-dd" as on the man-hour chart
                            xValues.add(type == 0 ? bean.getUploadDate().substring(5) : bean.getMonth() + "月");
                            // Each bar stacks two segments in order, load then idle, which matches
                            // the colors and the 负荷 and 怠速 legend below.
                            yValues.add(new float[]{bean.getLoadFuel(), bean.getIdleFuelToday()});
                        }
                        (type == 0 ? chartSettingHelperWeek : chartSettingHelperMonth).setData(xValues, yValues,
                                new int[]{getResources().getColor(R.color.chart_tint), getResources().getColor(R.color.chart_dark)},
                                new String[]{"负荷", "怠速"}, "#0.00L");
                    }

                    @Override
                    public void onFailed(String s) {
                        App.toast(s);
                    }
                });
    }

    private void getFuelLevel() {
        OkUtils.toObj(DeviceBaseBean.class)
                .get(Api.INFO_DEVICE_CLOUD_BASE_GETFUEL)
                .filters(true, 800)
                .params("deviceId", getIntent().getIntExtra("deviceId", -1))
                .execute(new Callback<NetData<DeviceBaseBean>>() {
                    @Override
                    public void onSucceed(NetData<DeviceBaseBean> o) {
                        // A missing bean or an empty fuelPosition leaves the bar at its initial
                        // 0%.
                        if (o.getData() == null || TextUtils.isEmpty(o.getData().getFuelPosition())) {
                            return;
                        }
                        // fuelPosition is a numeric string; for example "42.5" sets the bar to
                        // 42.5 and labels it 42.5%.
                        double level = Double.parseDouble(o.getData().getFuelPosition());
                        pbOilLevel.startload(level, o.getData().getFuelPosition() + "%");
                    }

                    @Override
                    public void onFailed(String s) {
                        App.toast(s);
                    }
                });
    }
}
