/*
 * Fills a work-hour details screen for one device, whose id comes from the launching intent's
 * "deviceId" extra (-1 if absent). onInit binds the views, writes the date ranges and headings,
 * then starts four independent requests. The daily and monthly work-hour requests (type 0 and 1)
 * feed the two stacked bar charts and the summary texts. The work-record request is merged into
 * time segments for a one-day timeline, and the device-base request drives four gauge bars. Each
 * callback touches only its own views and lists, so the results may arrive in any order.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.DeviceBaseBean;
import com.melvolor.machine.data.model.WorkBean;
import com.melvolor.machine.data.model.cloud.ManHourBean;
import com.melvolor.machine.util.ChartSettingHelper;
import com.melvolor.machine.util.TimeUtil;
import com.melvolor.machine.view.ProgressBar;
import com.melvolor.machine.widget.TimeScopeView;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ManHourDetailsActivity extends BaseActivity {

    private TextView tvDetailsWeekDate;
    private TextView tvDetailsMonthDate;

    private BarChart chartWeek;
    private BarChart chartMonth;

    /**
     * Axis labels and stacked bar values for the week chart; they are rebuilt on each successful
     * type-0 response and handed to the week chart helper.
     */
    private List<String> weekXValueList = new ArrayList<>();
    private List<float[]> weekYValueList = new ArrayList<>();

    /**
     * The same pair for the month chart, rebuilt on each type-1 response.
     */
    private List<String> monthXValueList = new ArrayList<>();
    private List<float[]> monthYValueList = new ArrayList<>();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateMonthFormat = new SimpleDateFormat("yyyy-MM");

    private ChartSettingHelper chartSettingHelperWeek;
    private ChartSettingHelper chartSettingHelperMonth;

    private ProgressBar pbRyw;
    private ProgressBar pbFdjzs;
    private ProgressBar pbYyyw;
    private ProgressBar pbSw;

    private TimeScopeView tsvOneDay;

    private TextView tvNowDay;
    private TextView tvNowDayTotalTime;
    private TextView tvNowDayLoadTime;
    private TextView tvNowDayIdlingTime;

    private TextView tvNowMonth;
    private TextView tvNowMonthTotalTime;
    private TextView tvNowMonthLoadTime;
    private TextView tvNowMonthIdlingTime;


    /**
     * Shows minute totals converted to hours with two decimals: 150 minutes gives 150 / 60.0 =
     * 2.5, shown as "2.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_man_hour_details);
        getToolbarManager().setTitle("今日工时");

        chartWeek = findViewById(R.id.chart_week);
        chartMonth = findViewById(R.id.chart_month);

        pbRyw = findViewById(R.id.pb_ryw);
        pbFdjzs = findViewById(R.id.pb_fdjzs);
        pbYyyw = findViewById(R.id.pb_yyyw);
        pbSw = findViewById(R.id.pb_sw);
        tsvOneDay = findViewById(R.id.tsv_one_day);

        tvNowDay = findViewById(R.id.tv_now_day);
        tvNowDayTotalTime = findViewById(R.id.tv_now_day_total_time);
        tvNowDayLoadTime = findViewById(R.id.tv_now_day_load_time);
        tvNowDayIdlingTime = findViewById(R.id.tv_now_day_idling_time);

        tvNowMonth = findViewById(R.id.tv_now_month);
        tvNowMonthTotalTime = findViewById(R.id.tv_now_month_total_time);
        tvNowMonthLoadTime = findViewById(R.id.tv_now_month_load_time);
        tvNowMonthIdlingTime = findViewById(R.id.tv_now_month_idling_time);

        tvDetailsWeekDate = findViewById(R.id.tv_details_week_date);
        tvDetailsMonthDate = findViewById(R.id.tv_details_month_date);

        chartSettingHelperWeek = new ChartSettingHelper(this,chartWeek);
        chartSettingHelperMonth = new ChartSettingHelper(this,chartMonth);

        // Each range starts at a value from TimeUtil with an offset of -6 and ends at today in
        // yyyy-MM-dd, or at this month in yyyy-MM.
        tvDetailsWeekDate.setText(TimeUtil.getOldDate(-6) + "至" + dateFormat.format(new Date()));
        tvDetailsMonthDate.setText(TimeUtil.getOldDateMonth(-6) + "至" + dateMonthFormat.format(new Date()));

        tvNowDay.setText(dateFormat.format(new Date()) + ",工作时间");
        tvNowMonth.setText(dateMonthFormat.format(new Date()) + ",工作时间");
        
        // Type 0 requests the daily series for the week chart and type 1 the monthly series. Both
        // go through the same callback, which branches on type.
        getManHour(0);
        getManHour(1);
        getWork();

        getDeviceBase();

        // The gauges start at zero so they show a value before getDeviceBase answers, or if it
        // fails.
        pbRyw.startload(0,"0%");
        pbFdjzs.startload(0,"0rpm");
        pbYyyw.startload(0,"0℃");
        pbSw.startload(0,"0℃");
    }

    /**
     * Requests a list of ManHourBean for the given type. On success it updates that type's summary
     * texts and rebuilds its chart from scratch; a failure only shows the message as a toast.
     */
    private void getManHour(int type){
        OkUtils.toList(ManHourBean.class)
                .get("http://www.machine-cloud.example/api//yunaDaily/getWorkHour")
                .filters(true, 800)
                .params("deviceId",getIntent().getIntExtra("deviceId",-1))
                .params("type",type)
                .loadingColor(ResUtils.getColor(R.color.colorAccent))
                .loading(getActivity())
                .execute(new Callback<NetData<List<ManHourBean>>>(){
                    @Override
                    public void onSucceed(NetData<List<ManHourBean>> o) {
                        List<ManHourBean> manHourBeans = o.getData();
                        if (type == 0) {
                            // The last element of the list supplies the summary, and its minute
                            // counts are divided by 60.0 to give hours. An empty or null list
                            // leaves the texts unchanged.
                            if (manHourBeans != null ? manHourBeans.size() > 0 : false) {
                                tvNowDayTotalTime.setText(decimalFormat.format(manHourBeans.get(manHourBeans.size()-1).getWorkHourToday() / 60.0) + "时");
                                tvNowDayLoadTime.setText(decimalFormat.format(manHourBeans.get(manHourBeans.size()-1).getLoadHour() / 60.0) + "时");
                                tvNowDayIdlingTime.setText(decimalFormat.format(manHourBeans.get(manHourBeans.size()-1).getIdleHourToday() / 60.0) + "时");
                            }

                            // Clearing first keeps a repeated response from appending to the
                            // previous bars.
                            if ((weekXValueList != null ? true : false) & (weekXValueList != null ? weekXValueList.size()>0:false)){
                                weekXValueList.clear();
                            }
                            if ((weekYValueList != null ? true : false) & (weekYValueList != null ? weekYValueList.size()>0:false)){
                                weekYValueList.clear();
                            }

                            // A null manHourBeans is treated as an empty list, leaving the chart
                            // without bars.
                            for(ManHourBean bean : manHourBeans != null ? manHourBeans : new ArrayList<ManHourBean>()) {
                                // A date with three dash-separated parts is shortened to its last
                                // two for the axis label; any other form is used unchanged.
                                String[] uploadDateStr = bean.getUploadDate().split("-");
                                String uploadDate = "";
                                if (uploadDateStr.length == 3) {
                                    uploadDate = uploadDateStr[1]+"-"+uploadDateStr[2];
                                }else {
                                    uploadDate = bean.getUploadDate();
                                }
                                weekXValueList.add(uploadDate);

                                // Each bar stacks load and idle (minutes, shown in hours), in the
                                // same order as the colours and the "负荷"/"怠速" labels.
                                weekYValueList.add(new float[]{bean.getLoadHour() / 60f, bean.getIdleHourToday() / 60f});
                            }
                            chartSettingHelperWeek.setData(weekXValueList,weekYValueList,new int[]{getResources().getColor(R.color.chart_tint),getResources().getColor(R.color.chart_dark)},new String[]{"负荷", "怠速"},"#0.00时");
                        }else if (type == 1) {

                            // The monthly summary also reads the last element of the list, as the
                            // daily branch does.
                            if (manHourBeans != null ? manHourBeans.size() > 0 : false) {
                                tvNowMonthTotalTime.setText(decimalFormat.format(manHourBeans.get(manHourBeans.size()-1).getWorkHourToday()/60.0)+"时");
                                tvNowMonthLoadTime.setText(decimalFormat.format(manHourBeans.get(manHourBeans.size()-1).getLoadHour()/60.0)+"时");
                                tvNowMonthIdlingTime.setText(decimalFormat.format(manHourBeans.get(manHourBeans.size()-1).getIdleHourToday()/60.0)+"时");
                            }

                            if ((monthXValueList != null ? true : false) & (monthXValueList != null ? monthXValueList.size()>0:false)){
                                monthXValueList.clear();
                            }
                            if ((monthYValueList != null ? true : false)& (monthYValueList != null ? monthYValueList.size()>0:false)){
                                monthYValueList.clear();
                            }

                            for(ManHourBean bean : manHourBeans != null ? manHourBeans : new ArrayList<ManHourBean>()) {


                                // The axis label is the bean's month followed by "月". The values
                                // use the same load/idle order as the week chart.
                                monthXValueList.add(bean.getMonth()+"月");

                                monthYValueList.add(new float[]{bean.getLoadHour() / 60f, bean.getIdleHourToday() / 60f});

                            }

                            chartSettingHelperMonth.setData(monthXValueList,monthYValueList,new int[]{getResources().getColor(R.color.chart_tint),getResources().getColor(R.color.chart_dark)},new String[]{"负荷", "怠速"},"#0.00时");
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        App.toast(s);
                    }
                });
    }

    /**
     * Fetches the device's work records with "HH:mm" min and max times and merges them into
     * continuous segments. It then converts each segment to minutes since midnight and draws them
     * on the one-day timeline. Records are merged in the order received, and null data returns
     * without touching the view.
     */
    private void getWork(){
        OkUtils.toList(WorkBean.class)
                .get("http://www.machine-cloud.example/api//yunWork/getWork")
                .filters(true, 800)
                .params("deviceId",getIntent().getIntExtra("deviceId",-1))
                .loadingColor(ResUtils.getColor(R.color.colorAccent))
                .loading(getActivity())
                .execute(new Callback<NetData<List<WorkBean>>>(){
                    @Override
                    public void onSucceed(NetData<List<WorkBean>> o) {
                        if (o.getData() == null) {
                            return;
                        }

                        // Holds the merged segments; each one carries only a min and a max time.
                        List<WorkBean> beanList = new ArrayList<>();

                        String minWorkTime = "";
                        String maxWorkTime = "";
                        String beginTime = "";

                        // An empty maxWorkTime means no segment is open yet. Take 08:00–08:30,
                        // 08:32–09:00 and 09:20–10:00. The 2-minute gap merges the first two into
                        // 08:00–09:00. The 20-minute gap then closes that segment and opens
                        // 09:20–10:00, which the block after the loop adds.
                        for (int i = 0; i < o.getData().size(); i++) {
                            if (TextUtils.isEmpty(maxWorkTime)) {
                                minWorkTime = o.getData().get(i).getMinTime();
                                maxWorkTime = o.getData().get(i).getMaxTime();
                                beginTime = o.getData().get(i).getMinTime();
                            }else {
                                // A gap of more than 5 minutes closes the current segment
                                if (!TextUtils.equals(maxWorkTime,o.getData().get(i).getMinTime()) && intervalTime(maxWorkTime, o.getData().get(i).getMinTime())) {
                                    // The closed segment runs from beginTime to the end of the
                                    // last merged record; the open one is added after the loop.
                                    WorkBean workBean = new WorkBean();
                                    workBean.setMinTime(beginTime);
                                    workBean.setMaxTime(maxWorkTime);
                                    beanList.add(workBean);

                                    minWorkTime = o.getData().get(i).getMinTime();
                                    maxWorkTime = o.getData().get(i).getMaxTime();
                                    beginTime = o.getData().get(i).getMinTime();
                                }else {
                                    // beginTime is normally already set; the segment starts at
                                    // the earliest record of the run.
                                    if (TextUtils.isEmpty(beginTime)) {
                                        beginTime = minWorkTime;
                                    }

                                    maxWorkTime = o.getData().get(i).getMaxTime();
                                }
                            }
                        }
                        
                        // Adds the still-open segment; without this the last run of records would
                        // never be drawn.
                        if (!TextUtils.isEmpty(maxWorkTime)) {
                            WorkBean lastBean = new WorkBean();
                            lastBean.setMinTime(beginTime);
                            lastBean.setMaxTime(maxWorkTime);
                            beanList.add(lastBean);
                        }

                        // Minutes since midnight, so "09:20" gives 9 * 60 + 20 = 560. A segment
                        // with an empty bound is skipped and keeps 0 in both arrays.
                        int[] startMinute = new int[beanList.size()];
                        int[] endMinute = new int[beanList.size()];

                        for (int i = 0; i < startMinute.length; i++) {
                            if (TextUtils.isEmpty(beanList.get(i).getMinTime()) || TextUtils.isEmpty(beanList.get(i).getMaxTime())) {
                                continue;
                            }

                            // Each bound must be "H:mm"-style text with numeric parts on both
                            // sides of the first colon. Otherwise the split or parseInt throws
                            // here.
                            int startHHH = Integer.parseInt(beanList.get(i).getMinTime().split(":")[0]);
                            int startMM = Integer.parseInt(beanList.get(i).getMinTime().split(":")[1]);
                            int endHHH = Integer.parseInt(beanList.get(i).getMaxTime().split(":")[0]);
                            int endMM = Integer.parseInt(beanList.get(i).getMaxTime().split(":")[1]);

                            startMinute[i] = startHHH * 60 + startMM;
                            endMinute[i] = endHHH * 60 + endMM;
                        }

                        // The timeline is updated only when at least one segment exists; the last
                        // two arguments are passed as empty arrays.
                        if (beanList != null ? beanList.size() > 0 : false) {
                            tsvOneDay.setStartAndEndMinutes(startMinute,endMinute,new int[0],new int[0]);
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        App.toast(s);
                    }
                });
    }

    /**
     * Returns true when maxTime is more than five minutes after minTime, with both parsed from
     * "HH:mm" into minutes since midnight. "10:00" to "10:06" gives 606 - 600 = 6, so true. A gap
     * of exactly 5, or a second time earlier than the first, gives false, so such records are
     * merged.
     */
    private boolean intervalTime(String minTime, String maxTime) {

        int minTimeM = 0;

        int minHour = Integer.parseInt(minTime.split(":")[0]);
        int minM = Integer.parseInt(minTime.split(":")[1]);
        minTimeM += minHour * 60;
        minTimeM += minM;


        int maxHour = Integer.parseInt(maxTime.split(":")[0]);
        int maxM = Integer.parseInt(maxTime.split(":")[1]);

        int maxTimeM = 0;

        maxTimeM += maxHour * 60;
        maxTimeM += maxM;

        if (maxTimeM - minTimeM > 5) {
            return true;
        }else  {
            return false;
        }
    }

    /**
     * Fetches one DeviceBaseBean and feeds fuel position, engine rpm, oil temperature and water
     * temperature into the four gauges. Null data leaves the initial zero values in place.
     */
    private void getDeviceBase(){
        OkUtils.toObj(DeviceBaseBean.class)
                .get("http://www.machine-cloud.example/api//yunBase/getBase")
                .filters(true, 800)
                .params("deviceId",getIntent().getIntExtra("deviceId",-1))
                .loadingColor(ResUtils.getColor(R.color.colorAccent))
                .loading(getActivity())
                .execute(new Callback<NetData<DeviceBaseBean>>(){
                    @Override
                    public void onSucceed(NetData<DeviceBaseBean> o) {
                        if (o.getData() == null) {
                            return;
                        }

                        // Each field arrives as a string: an empty one counts as 0, otherwise
                        // Double.parseDouble is used, which throws on non-numeric text. The
                        // ternary's result is a double, so an empty field is labelled like "0.0%".
                        Double yw = TextUtils.isEmpty(o.getData().getFuelPosition())?0:Double.parseDouble(o.getData().getFuelPosition());
                        Double zs = TextUtils.isEmpty(o.getData().getEngineRpm())?0:Double.parseDouble(o.getData().getEngineRpm());
                        Double yyyw = TextUtils.isEmpty(o.getData().getOilTemperature())?0:Double.parseDouble(o.getData().getOilTemperature());
                        Double sw = TextUtils.isEmpty(o.getData().getWaterTemperature())?0:Double.parseDouble(o.getData().getWaterTemperature());
                        pbRyw.startload(yw,yw+"%");
                        // The rpm bar value is divided by 80, so 2000 rpm gives 25 while the label
                        // keeps the raw "2000.0rpm".
                        pbFdjzs.startload(zs/80,zs+"rpm");
                        pbYyyw.startload(yyyw,yyyw+"℃");
                        pbSw.startload(sw,sw+"℃");
                    }

                    @Override
                    public void onFailed(String s) {
                        App.toast(s);
                    }
                });
    }

}
