/*
 * Lists the cloud videos of one device in a time window and starts playback of a chosen one. The
 * window opens at midnight today with an end from TimeUtil, and either end can be changed with a
 * date-time picker, which reloads the list. Tapping a row first asks the server to upload that
 * video and, only if the reply reports success, opens CloudVideoPlayViewActivity with the row's
 * live URL. Both requests share one params object and send their replies through getHandleData,
 * where a code tells list replies from playback replies.
 */
package com.melvolor.machine.ui.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.baseadapter.MyBaseAdapter;
import com.melvolor.machine.baseadapter.MyViewHolder;
import com.melvolor.machine.data.model.CloudVideoInfo;
import com.melvolor.machine.util.GsonUtils;
import com.melvolor.machine.util.TimeUtil;
import com.ixvinia.android.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private static final String TAG = "CloudVideoFragment";
    @BindView(R.id.tv_startTime_id)
    TextView tvStartTimeId;
    @BindView(R.id.tv_endTime_id)
    TextView tvEndTimeId;
    @BindView(R.id.rv_video_list_id)
    ListView rvVideoListId;
    /**
     * Today's year, month, day, hour and minute, read once in onInit; the picker uses the date
     * parts as its latest allowed day and its default selection.
     */
    private int dateYearFormat;
    private int dateMonthFormat;
    private int dateDayFormat;
    private int dateHHFormat;
    private int datemmFormat;
    /**
     * Query bounds sent to the server as text, in the form year-month-day hour:minute:second.
     */
    private String startTime;
    private String endTime;
    private MyBaseAdapter mMyBaseAdapter;
    /**
     * Backs the adapter directly; it is cleared and refilled in place so the adapter keeps the
     * same list.
     */
    private List<CloudVideoInfo.ResultBean.VideoListBean> videoData = new ArrayList<>();
    /**
     * The host activity, which supplies deviceId and memberId for every request.
     */
    private CloudMechanicalImgVideo mechanicalImgVideo;
    /**
     * Shared by both requests and cleared at the start of each, so no key from the previous call
     * is sent.
     */
    private HttpParams params = new HttpParams();
    /**
     * Set on row tap and read only when the playback reply arrives, so it carries the chosen row's
     * URL across the request.
     */
    private String videoPath;
    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_video, container, false);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The fragment must be hosted by CloudMechanicalImgVideo, or this cast throws.
        mechanicalImgVideo = (CloudMechanicalImgVideo) getActivity();
        //获取当前日期
        dateYearFormat = Integer.parseInt(TimeUtil.getCurrentDate(TimeUtil.dateYearFormat));//年
        dateMonthFormat = Integer.parseInt(TimeUtil.getCurrentDate(TimeUtil.dateMonthFormat));//月
        dateDayFormat = Integer.parseInt(TimeUtil.getCurrentDate(TimeUtil.dateDayFormat));//日
        dateHHFormat = Integer.parseInt(TimeUtil.getCurrentDate(TimeUtil.dateHHFormat));//时
        datemmFormat = Integer.parseInt(TimeUtil.getCurrentDate(TimeUtil.datemmFormat));//分
        // The default window starts at midnight of the current day.
        startTime = TimeUtil.getCurrentDay() + " 00:00:00";
        endTime = TimeUtil.getCurrentDay3();
        tvStartTimeId.setText("开始:" + startTime);
        tvEndTimeId.setText("结束:" + endTime);

        Log.i("txxx", "onYearMonthDayPicker: ==年==>" + dateYearFormat + "==月==" + dateMonthFormat + "==日==" + dateDayFormat + "==startTime==" + startTime + "==endTime==" + endTime);
        // Each row shows the video's name and time.
        mMyBaseAdapter = new MyBaseAdapter<CloudVideoInfo.ResultBean.VideoListBean>(getContext(), videoData, R.layout.item_cloud_video) {
            @Override
            public void convert(MyViewHolder holder, View item, ViewGroup parent, CloudVideoInfo.ResultBean.VideoListBean entity, int position) {
                holder.setText(R.id.tv_cloud_date_id, entity.getName());
                holder.setText(R.id.tv_history_time_id, entity.getTime());
            }
        };

        rvVideoListId.setAdapter(mMyBaseAdapter);
        rvVideoListId.setOnItemClickListener(this);
        // The list loads once with the default window as soon as the view is set up.
        getCloudMechanicalVideoList();

    }


    @OnClick({R.id.tv_startTime_id, R.id.tv_endTime_id})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_startTime_id:
                // 1 and 2 tell the picker callback whether to replace the start or the end time.
                onYearMonthDayPicker(1);
                break;
            case R.id.tv_endTime_id:
                onYearMonthDayPicker(2);
                break;
        }
    }

    public void onYearMonthDayPicker(int dateType) {
        DateTimePicker picker = new DateTimePicker(getActivity(), DateTimePicker.HOUR_24);
        // Only days up to today can be picked, and the wheels open on today at 00:00.
        picker.setDateRangeStart(1990, 1, 1);
        picker.setDateRangeEnd(dateYearFormat, dateMonthFormat, dateDayFormat);
        picker.setTimeRangeStart(00, 00);//00时00分
        picker.setTimeRangeEnd(23, 59);//23点59分
        picker.setSelectedItem(dateYearFormat, dateMonthFormat, dateDayFormat, 0, 0);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The parts are joined as text with the seconds fixed at 00, matching the format
                // of the default bounds.
                String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                switch (dateType) {
                    case 1:
                        startTime = dateTime;
                        tvStartTimeId.setText("开始:" + dateTime);
                        break;
                    case 2:
                        endTime = dateTime;
                        tvEndTimeId.setText("结束:" + dateTime);
                        break;
                }
                // Either choice reloads the list at once with the new window.
                getCloudMechanicalVideoList();

            }
        });
        picker.show();
    }

    private void getCloudMechanicalVideoList() {

        params.clear();
        // Each request opens its own loading dialog; both the success and the error path dismiss
        // it.
        final PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("正在加载");
        params.put("deviceId", mechanicalImgVideo.deviceId);
        params.put("memberId", mechanicalImgVideo.memberId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        Log.i("txxx", "getCloudMechanicalVideoList: ==============>" + "http://www.api.example/app//yunDevice/videoList" + params.toString());
        // NO_CACHE means every call goes to the server and no reply is stored.
        OkGo.<String>get("http://www.api.example/app//yunDevice/videoList")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        promptDialog.dismiss();
                        // Code 1 marks a video-list reply for getHandleData.
                        getHandleData(response.body().toString(), 1);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.dismiss();
                        // On failure the list keeps its previous rows and only the response
                        // message is shown.
                        App.toast(response.message());
                    }
                });

    }

    private void getHandleData(String body, int Code) {
        switch (Code) {
            case 1:
                Log.i("txxx", "onSuccess: =====视频数据=====" + body);
                CloudVideoInfo cloudVideoInfo = GsonUtils.jsonFromJson(body, CloudVideoInfo.class);
                // On success the old rows are always cleared, so a reply with no result or no
                // video list empties the list instead of leaving stale rows.
                if (cloudVideoInfo.isSuccess()) {
                    CloudVideoInfo.ResultBean resultBean = cloudVideoInfo.getResult();
                    videoData.clear();
                    if (resultBean != null && resultBean.getVideoList() != null) {
                        videoData.addAll(resultBean.getVideoList());
                    }
                    mMyBaseAdapter.notifyDataSetChanged();
                } else {
                    // On a failed reply the current rows stay as they were.
                    App.toast(cloudVideoInfo.getMessage().toString());
                }
                break;
            case 2:
                Log.i("txxx", "onSuccess: =====播放指令=====" + body);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);
                    // Playback opens only if the server confirms the upload request; the URL comes
                    // from videoPath, stored when the row was tapped.
                    if(jsonObject.getBoolean("success")){
                        Intent intent_VideoView = new Intent(getActivity(), CloudVideoPlayViewActivity.class);
                        intent_VideoView.putExtra("videoPath", videoPath);
                        // 解码方式
                        intent_VideoView.putExtra("mediaCodec", 1);
                        // 是否是直播视频
                        intent_VideoView.putExtra("liveStreaming", 1);
                        // 是否支持缓存区
                        intent_VideoView.putExtra("cache", true);
                        //  循环播放
                        intent_VideoView.putExtra("loop",false);
                        // 硬解，视频输出回调
                        intent_VideoView.putExtra("video-data-callback", 0);
                        // 硬解，音频输出回调
                        intent_VideoView.putExtra("audio-data-callback", true);
                        // 关闭日志
                        intent_VideoView.putExtra("disable-log", true);
                        intent_VideoView.putExtra("start-pos", 0);
                        startActivity(intent_VideoView);
                    }else {
                        App.toast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL is stored before the empty check, so a row with no URL still overwrites
        // videoPath, and no request is sent for it.
        videoPath=videoData.get(position).getLiveUrl();
        if(TextUtils.isEmpty(videoPath)){
            App.toast("播放地址错误");
            return;
        }
        // The row's id, not its URL, identifies the video to the server.
        getPlaybackCommand(videoData.get(position).getId());

    }

    private void getPlaybackCommand(int id) {

        params.clear();
        final PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("正在加载");
        params.put("deviceId", mechanicalImgVideo.deviceId);
        params.put("memberId", mechanicalImgVideo.memberId);
        // Unlike the list request, this one carries the video id and no time window.
        params.put("id", id);
        OkGo.<String>get("http://www.api.example/app//yunDevice/uploadVideo")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        promptDialog.dismiss();
                        getHandleData(response.body().toString(),2);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.dismiss();
                        App.toast(response.message());
                    }
                });
    }
}
