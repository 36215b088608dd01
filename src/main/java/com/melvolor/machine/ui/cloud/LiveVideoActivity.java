/*
 * Shows a screen with two tabs, live video and recorded playback, plus three camera choices.
 * onInit inflates the layout, sets the toolbar title and text button, looks up the views,
 * registers this activity as their click listener, and fills the playback list. onClick swaps the
 * tab and camera highlighting. It tracks the current choice in liveType and liveCameraType, so a
 * tap on the active choice does nothing. A click whose view id is android_bar_text1 opens
 * SaveFileActivity.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.melvolor.machine.R;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvLiveVideo;
    private View lineLiveVideo;
    private TextView tvLiveVideoPlayback;
    private View lineLiveVideoPlayback;
    private TXCloudVideoView surfaceView;
    private TextView tvLiveVideoName;
    private TextView tvLiveVideoCamera3;
    private TextView tvLiveVideoCamera2;
    private TextView tvLiveVideoCamera1;
    private TextView tvTranscribeTime;
    private ImageView ivLiveVideoTop;
    private ImageView ivLiveVideoLeft;
    private TextView tvLiveVideoTranscribe;
    private ImageView ivLiveVideoRight;
    private ImageView ivLiveVideoBottom;
    private TextView tvLiveVideoPhoto;
    private TextView tvLiveTalkBack;
    private LinearLayout llLiveVideo;
    private RecyclerView rvVideoPlayback;
    private LinearLayout llVideoPlayback;
    /**
     * Raw type; its items are the strings in videoList.
     */
    private BaseQuickAdapter adapter;
    private List<String> videoList = new ArrayList<>();
    /**
     * onClick treats the tab equal to this value as already shown and returns early, so while it
     * is 0 a tap on the live tab changes nothing.
     */
    private int liveType = 0;//0:直播视频 1:录播回放
    /**
     * Works the same way for cameras: while it is 0, a tap on the first camera label returns at
     * once.
     */
    private int liveCameraType = 0;//0:摄像头1 1：摄像头2 2：摄像头3

    @Override
    protected void onInit(Bundle bundle) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_live_video);
        // Passing this activity as the text1 listener makes taps on the toolbar text arrive in
        // onClick below.
        getToolbarManager().setText1("储存文件").setText1Visible(true)
                .setText1Listener(this)
                .setTitle("实况视频");
        tvLiveVideo = (TextView) findViewById(R.id.tv_live_video);
        lineLiveVideo = (View) findViewById(R.id.line_live_video);
        tvLiveVideoPlayback = (TextView) findViewById(R.id.tv_live_video_playback);
        lineLiveVideoPlayback = (View) findViewById(R.id.line_live_video_playback);
        surfaceView = (TXCloudVideoView) findViewById(R.id.surface_view);
        tvLiveVideoName = (TextView) findViewById(R.id.tv_live_video_name);
        tvLiveVideoCamera3 = (TextView) findViewById(R.id.tv_live_video_camera3);
        tvLiveVideoCamera2 = (TextView) findViewById(R.id.tv_live_video_camera2);
        tvLiveVideoCamera1 = (TextView) findViewById(R.id.tv_live_video_camera1);
        tvTranscribeTime = (TextView) findViewById(R.id.tv_transcribe_time);
        ivLiveVideoTop = (ImageView) findViewById(R.id.iv_live_video_top);
        ivLiveVideoLeft = (ImageView) findViewById(R.id.iv_live_video_left);
        tvLiveVideoTranscribe = (TextView) findViewById(R.id.tv_live_video_transcribe);
        ivLiveVideoRight = (ImageView) findViewById(R.id.iv_live_video_right);
        ivLiveVideoBottom = (ImageView) findViewById(R.id.iv_live_video_bottom);
        tvLiveVideoPhoto = (TextView) findViewById(R.id.tv_live_video_photo);
        tvLiveTalkBack = (TextView) findViewById(R.id.tv_live_talk_back);
        llLiveVideo = (LinearLayout) findViewById(R.id.ll_live_video);
        rvVideoPlayback = (RecyclerView) findViewById(R.id.rv_video_playback);
        llVideoPlayback = (LinearLayout) findViewById(R.id.ll_video_playback);

        // Seven views report to onClick. The two layout containers match no case there, so their
        // taps have no effect.
        tvLiveVideo.setOnClickListener(this);
        tvLiveVideoPlayback.setOnClickListener(this);
        tvLiveVideoCamera1.setOnClickListener(this);
        tvLiveVideoCamera2.setOnClickListener(this);
        tvLiveVideoCamera3.setOnClickListener(this);
        llLiveVideo.setOnClickListener(this);
        llVideoPlayback.setOnClickListener(this);

        initAdapter();
    }

    /**
     * 初始化RecyclerView Adapter
     */
    private void initAdapter() {

        // convert binds nothing, so every row shows item_video_playback as inflated.
        adapter = new BaseQuickAdapter<String, ViewHolder>(R.layout.item_video_playback) {
            @Override
            protected void convert(ViewHolder helper, String s) {
            }
        };
        //设置RecyclerView的view展示方式，这里用的是线性展示
        rvVideoPlayback.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvVideoPlayback.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Ten identical entries, so the list shows ten rows.
        videoList.add("11");
        videoList.add("11");
        videoList.add("11");
        videoList.add("11");
        videoList.add("11");
        videoList.add("11");
        videoList.add("11");
        videoList.add("11");
        videoList.add("11");
        videoList.add("11");

        // Hands videoList to the adapter as its data, which fills the playback list.
        adapter.setNewData(videoList);
    }


    @Override
    public void onClick(View v) {
        // Each branch returns early when the tapped choice is already active, which skips the
        // color and visibility updates.
        switch (v.getId()) {
            case R.id.tv_live_video:
                if (liveType == 0) {
                    return;
                }
                // Switching to live highlights the live label and shows its underline, greys the
                // playback label and hides its underline, and shows the live panel in place of the
                // playback list.
                tvLiveVideo.setTextColor(getResources().getColor(R.color.main));
                lineLiveVideo.setVisibility(View.VISIBLE);
                tvLiveVideoPlayback.setTextColor(getResources().getColor(R.color.text_grey_d2));
                lineLiveVideoPlayback.setVisibility(View.GONE);
                llLiveVideo.setVisibility(View.VISIBLE);
                llVideoPlayback.setVisibility(View.GONE);
                liveType = 0;
                break;
            case R.id.tv_live_video_playback:
                if (liveType == 1) {
                    return;
                }
                // The mirror of the live branch: the playback label and underline are highlighted,
                // and the playback list replaces the live panel.
                tvLiveVideo.setTextColor(getResources().getColor(R.color.text_grey_d2));
                lineLiveVideo.setVisibility(View.GONE);
                tvLiveVideoPlayback.setTextColor(getResources().getColor(R.color.main));
                lineLiveVideoPlayback.setVisibility(View.VISIBLE);
                llLiveVideo.setVisibility(View.GONE);
                llVideoPlayback.setVisibility(View.VISIBLE);
                liveType = 1;
                break;
            case R.id.tv_live_video_camera1:
                if (liveCameraType == 0) {
                    return;
                }
                // Exactly one camera label gets the stroked background and black text; the other
                // two lose their background and turn grey.
                tvLiveVideoCamera1.setBackground(getResources().getDrawable(R.drawable.btn_grey_stroke_solid));
                tvLiveVideoCamera2.setBackground(null);
                tvLiveVideoCamera3.setBackground(null);
                tvLiveVideoCamera1.setTextColor(getResources().getColor(R.color.black));
                tvLiveVideoCamera2.setTextColor(getResources().getColor(R.color.text_grey_d2));
                tvLiveVideoCamera3.setTextColor(getResources().getColor(R.color.text_grey_d2));
                liveCameraType = 0;
                break;
            case R.id.tv_live_video_camera2:
                if (liveCameraType == 1) {
                    return;
                }
                // Same pattern as the first camera, with the second label highlighted.
                tvLiveVideoCamera1.setBackground(null);
                tvLiveVideoCamera2.setBackground(getResources().getDrawable(R.drawable.btn_grey_stroke_solid));
                tvLiveVideoCamera3.setBackground(null);
                tvLiveVideoCamera1.setTextColor(getResources().getColor(R.color.text_grey_d2));
                tvLiveVideoCamera2.setTextColor(getResources().getColor(R.color.black));
                tvLiveVideoCamera3.setTextColor(getResources().getColor(R.color.text_grey_d2));
                liveCameraType = 1;
                break;
            case R.id.tv_live_video_camera3:
                if (liveCameraType == 2) {
                    return;
                }
                // Same pattern again, with the third label highlighted.
                tvLiveVideoCamera1.setBackground(null);
                tvLiveVideoCamera2.setBackground(null);
                tvLiveVideoCamera3.setBackground(getResources().getDrawable(R.drawable.btn_grey_stroke_solid));
                tvLiveVideoCamera1.setTextColor(getResources().getColor(R.color.text_grey_d2));
                tvLiveVideoCamera2.setTextColor(getResources().getColor(R.color.text_grey_d2));
                tvLiveVideoCamera3.setTextColor(getResources().getColor(R.color.black));
                liveCameraType = 2;
                break;
            case R.id.android_bar_text1:
                // Starts SaveFileActivity through the Action helper from the current activity.
                Action.with(getActivity()).start(SaveFileActivity.class);
                break;

        }
    }
}
