/*
 * Shows one machine's GPS track on an AMap 2D map. onInit reads the Device, centres the map on it
 * and loads today's points, while selectDateScope loads a chosen range instead. Both build a
 * request and pass it to refreshTrack, which adds the deviceId, shows a loading indicator and on
 * success clears the map and redraws the line and markers. mTrack refers to the line now shown, or
 * is null. The MapView gets the activity's lifecycle and saved state forwarded, which it needs to
 * create, draw and release itself.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.haibin.calendarview.Calendar;
import com.melvolor.machine.Api;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Device;
import com.melvolor.machine.data.remote.LocationBean;
import com.melvolor.machine.view.DateSelectDialog;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;
import com.ixvinia.okgo.OkRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A machine's track ("actionEntity", a cloud.Device): today's GPS points when it opens; the
 * toolbar's 选择日期 picks up to 7 days (DateSelectDialog) and shows their points instead. The
 * track is drawn as a line from the start marker (起点) to the end marker (终点).
 */
public class CloudHistoryActivity extends BaseActivity implements DateSelectDialog.DateSelectListener {

    MapView mHistoryMap;
    private TextView mHistoryDate;
    private Device mDevice;
    Polyline mTrack;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_cloud_history);
        // The Intent must carry a Device under actionEntity. Its model name and position are used
        // right away and its deviceId goes into every request, so a missing extra fails here.
        mDevice = (Device) getIntent().getSerializableExtra("actionEntity");
        getToolbarManager().setTitle(mDevice.getMachineModule())
                .setText1("选择日期").setText1Visible(true)
                .setText1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DateSelectDialog(getActivity(), CloudHistoryActivity.this).show();
                    }
                });
        mHistoryDate = findViewById(R.id.tv_history_date);
        mHistoryMap = findViewById(R.id.history_map);
        // MapView must get onCreate with the saved state before its map is used; the lifecycle
        // overrides below forward the rest.
        mHistoryMap.onCreate(savedInstanceState);
        // Centres the map at zoom 13 on the device's last reported position, so the map shows that
        // area while the track loads.
        mHistoryMap.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mDevice.getLatitude(), mDevice.getLongitude()), 13));
        mHistoryDate.setText("今日轨迹");
        // Today's request carries no dates; refreshTrack adds the deviceId.
        refreshTrack(OkUtils.toList(LocationBean.class).get(Api.INFO_DEVICE_CLOUD_GETGPSTODAY));
    }

    @Override
    public void selectDateScope(Calendar startCalendar, Calendar endCalendar) {
        String start = day(startCalendar);
        String end = day(endCalendar);
        // A single day gives start plus 轨迹, and a range gives start, 至, end, then 轨迹.
        mHistoryDate.setText(start.equals(end) ? start + "轨迹" : start + "至" + end + "轨迹");
        // The history request sends startTime and endTime in the format day() builds.
        refreshTrack(OkUtils.toList(LocationBean.class).get(Api.INFO_DEVICE_CLOUD_GETGPSHISTORY)
                .params("startTime", start)
                .params("endTime", end));
    }

    /**
     * Shared by today's request and the history request, so both draw the same way; only their URL
     * and date params differ.
     */
    private void refreshTrack(OkRequest<List<LocationBean>> request) {
        request.params("deviceId", mDevice.getDeviceId())
                .loadingColor(ResUtils.getColor(R.color.colorAccent))
                .loading(getActivity())
                .execute(new Callback<NetData<List<LocationBean>>>() {
                    @Override
                    public void onSucceed(NetData<List<LocationBean>> data) {
                        // Clearing comes before the empty check, so an empty result also removes
                        // the previous line and markers.
                        mHistoryMap.getMap().clear();
                        // The line was removed by clear(), so its reference is dropped too.
                        mTrack = null;
                        if (data.getData() == null || data.getData().isEmpty()) {
                            App.toast("暂无轨迹");
                            return;
                        }
                        List<LatLng> points = new ArrayList<>();
                        for (LocationBean bean : data.getData()) {
                            points.add(new LatLng(bean.getGpsLatitude(), bean.getGpsLongitude()));
                        }
                        mTrack = mHistoryMap.getMap().addPolyline(new PolylineOptions().addAll(points)
                                .width(8).color(ResUtils.getColor(R.color.colorAccent)));
                        // With a single point, the start and end markers sit on the same spot and
                        // the line has no length.
                        mHistoryMap.getMap().addMarker(new MarkerOptions().position(points.get(0)).title("起点"));
                        mHistoryMap.getMap().addMarker(new MarkerOptions().position(points.get(points.size() - 1)).title("终点"));
                        // changeLatLng keeps the current zoom and only pans to the last point.
                        mHistoryMap.getMap().moveCamera(CameraUpdateFactory.changeLatLng(points.get(points.size() - 1)));
                    }

                    @Override
                    public void onFailed(String message) {
                        // A failure only shows the message, and the map keeps whatever it already
                        // drew.
                        App.toast(message);
                    }
                });
    }

    private static String day(Calendar calendar) {
        // A fixed locale keeps ASCII digits whatever the device default is. %02d pads month and
        // day, so a month of 3 and a day of 7 become 03 and 07.
        return String.format(Locale.CHINA, "%d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map resumes drawing with the activity, and pauses with it below.
        mHistoryMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHistoryMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources once the activity itself is destroyed.
        mHistoryMap.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map save its state into the same Bundle that onInit later passes to
        // mHistoryMap.onCreate.
        mHistoryMap.onSaveInstanceState(outState);
    }
}
