/*
 * Plays one video from the path in the launching intent, using a PLVideoView and a custom
 * MediaController. onCreate styles the toolbar, turns intent extras into AVOptions, registers the
 * listener fields, sets the path and attaches the controller. onResume starts playback, onPause
 * pauses it and onDestroy stops it. The error and completion listeners close the activity in most
 * cases. The controller's speed buttons and the screen-switch handler change the view's play speed
 * and aspect ratio.
 */
package com.melvolor.machine.ui.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.util.NetworkUtil;
import com.melvolor.machine.util.Utils;
import com.melvolor.machine.widget.MediaController;
import com.ixvinia.android.ui.ToolbarManager;

import java.util.Arrays;

public class CloudVideoPlayViewActivity extends AppCompatActivity {
    private final static String TAG = CloudVideoPlayViewActivity.class.getSimpleName();

    private PLVideoView mVideoView;
    private MediaController mMediaController;
    private TextView mStatInfoTextView;
    /**
     * Starts at 1, so the first onClickSwitchScreen call moves it to 2.
     */
    private int mDisplayAspectRatio = 1;
    /**
     * Read from the intent in onCreate. It decides the live-streaming option, whether a cache
     * directory and start position apply, and whether completion refreshes the controller's
     * progress.
     */
    private boolean mIsLiveStreaming;
    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_video_view);

        findViewById(R.id.android_toolbar).setBackgroundColor(getResources().getColor(R.color.white));
        TextView tvTitle = (TextView)findViewById(R.id.android_bar_title);
        tvTitle.setText("视频");
        ImageView iv_back = (ImageView)findViewById(R.id.android_bar_back);
        tvTitle.setTextSize(20);
        iv_back.setImageResource(R.drawable.def_back_common_dark);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String path = intent.getStringExtra("videoPath");
        // A missing extra defaults to 1, so playback counts as live unless the caller passes
        // another value.
        mIsLiveStreaming = intent.getIntExtra("liveStreaming", 1) == 1;
        mVideoView = (PLVideoView) findViewById(R.id.VideoView);

        // Set buffering indicator
        View loadingView = findViewById(R.id.LoadingView);
        mVideoView.setBufferingIndicator(loadingView);

        // Set cover image view
        View coverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(coverView);

        mStatInfoTextView = (TextView) findViewById(R.id.StatInfoTextView);

        // 1 -> hw codec enable, 0 -> disable
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", codec);
        options.setInteger("live-streaming", mIsLiveStreaming ? 1 : 0);
        // Log level is 5 when the disable-log extra is true, otherwise 0.
        options.setInteger("log-level", getIntent().getBooleanExtra("disable-log", false) ? 5 : 0);
        boolean disableCache = getIntent().getBooleanExtra("cache", false);
        // A cache directory is set only for non-live streams, and only when the cache extra is
        // true.
        if (!mIsLiveStreaming && disableCache) {
            options.setString("cache-dir", Utils.DEFAULT_CACHE_DIR);
        }
        if (getIntent().getBooleanExtra("video-data-callback", false)) {
            options.setInteger("video-data-callback", 1);
        }
        if (getIntent().getBooleanExtra("audio-data-callback", false)) {
            options.setInteger("audio-data-callback", 1);
        }
        // The start-pos extra is in seconds and is converted to milliseconds, so 5 becomes 5000;
        // live streams skip it.
        if (!mIsLiveStreaming) {
            int startPos = getIntent().getIntExtra("start-pos", 0);
            options.setInteger("start-position", startPos * 1000);
        }
        mVideoView.setAVOptions(options);
        mVideoView.setLooping(false);

        // Set some listeners
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);

        mVideoView.setVideoPath(path);
        mMediaController = new MediaController(this, !mIsLiveStreaming, mIsLiveStreaming);
        mMediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mMediaController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after each return from the paused state, so playback starts on
        // first show and resumes afterwards.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the controller's window together with pausing playback.
        mMediaController.getWindow_2().dismiss();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also reached after finish() is called from the error or completion listeners.
        mVideoView.stopPlayback();
    }

    /**
     * Only logs. Each known info code writes its own message, the two stat codes call
     * updateStatInfo, and unknown codes are ignored.
     */
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                case 3:
                    Log.i(TAG, "Response: " + mVideoView.getResponseInfo());
                    break;
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 340:
                    Log.i(TAG, mVideoView.getMetadata().toString());
                    break;
                case 20001:
                case 20002:
                    updateStatInfo();
                    break;
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case 10001:
                    Log.i(TAG, "Rotation changed: " + extra);
                    break;
                case 8088:
                    Log.i(TAG, "Loop done");
                    break;
                case 901:
                    Log.i(TAG, "Cache done");
                    break;
                case 30008:
                    Log.i(TAG, "State paused");
                    break;
                case 30009:
                    Log.i(TAG, "State released");
                    break;
                default:
                    break;
            }
        }
    };

    // Called when the error happened, if happened, stop the playback
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Codes -3 and -4 return before the finish below, so they can leave the activity open.
            // Code -2, code -5 and any other code show a toast and then finish.
            switch (errorCode) {
                case -3:
                    Log.e(TAG, "IO Error!");
                    // On an IO error with the network up, the completion handler runs, which
                    // toasts and finishes. With the network down, only a toast appears and the
                    // activity stays open.
                    if (NetworkUtil.isNetAvailable(CloudVideoPlayViewActivity.this)) {
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion();
                        }
                    } else {
                        App.toast("网络异常,请检查网络");
                    }
                    return true;
                case -2:
                    App.toast("播放器打开失败");
                    break;
                case -4:
                    App.toast("拖动失败");
                    return true;
                case -5:
                    App.toast("预加载失败");
                    break;
                default:
                    App.toast("未知错误");
                    break;
            }
            finish();
            return true;
        }
    };

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.i(TAG, "Play Completed !");
            App.toast("播放已经结束，正在退出");
            // Only non-live playback refreshes the controller's progress before the activity
            // closes.
            if (!mIsLiveStreaming) {
                mMediaController.refreshProgress();
            }
            finish();
        }
    };

    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int precent) {
            Log.i(TAG, "onBufferingUpdate: " + precent);
        }
    };

    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    private PLOnVideoFrameListener mOnVideoFrameListener = new PLOnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            Log.i(TAG, "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
            // For format 2 frames, the four bytes at offsets 19 to 22 are hex-encoded and compared
            // with a fixed string. On a match, the eight bytes at offsets 23 to 30 are parsed as
            // one base-16 number and logged.
            if (format == 2 && bytesToHex(Arrays.copyOfRange(data, 19, 23)).equals("74733634")) {
                Log.i(TAG, " timestamp: " + Long.valueOf(bytesToHex(Arrays.copyOfRange(data, 23, 31)), 16));
            }
        }
    };

    private PLOnAudioFrameListener mOnAudioFrameListener = new PLOnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts) {
            Log.i(TAG, "onAudioFrameAvailable: " + size + ", " + samplerate + ", " + channels + ", " + datawidth + ", " + ts);
        }
    };

    /**
     * Each controller speed button maps to one fixed setPlaySpeed value.
     */
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            mVideoView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            mVideoView.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            mVideoView.setPlaySpeed(65538);
        }
    };

    /**
     * The toast is chosen from the ratio the view reports back, so it reflects what the view
     * actually uses. A value outside 0 to 4 shows no toast.
     */
    public void onClickSwitchScreen(View v) {
        // Cycles 1, 2, 3, 4, 0, 1; for example, from 4, (4 + 1) % 5 gives 0.
        mDisplayAspectRatio = (mDisplayAspectRatio + 1) % 5;
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
        switch (mVideoView.getDisplayAspectRatio()) {
            case 0:
                App.toast("原始尺寸");
                break;
            case 1:
                App.toast("适应屏幕");
                break;
            case 2:
                App.toast("全屏铺满");
                break;
            case 3:
                App.toast("16 : 9");
                break;
            case 4:
                App.toast("4 : 3");
                break;
            default:
                break;
        }
    }

    /**
     * Encodes each byte as two upper-case hex digits, high nibble first, so the output has twice
     * as many characters as the input has bytes.
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF maps a negative byte into 0 to 255; for example, -1 becomes 255
            // and encodes as FF. Without the mask, the shift would give a negative table index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Called from the info listener for codes 20001 and 20002.
     */
    private void updateStatInfo() {
        // Integer division by 1024, so a bitrate of 2047 reads as 1.
        long bitrate = mVideoView.getVideoBitrate() / 1024;
        final String stat = bitrate + "kbps, " + mVideoView.getVideoFps() + "fps";

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
