// Stand-in for PLDroidPlayer 2.x (not served by any registry): the members this app calls.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

/**
 * A player is a renderer, so this only keeps what it is given (path, options, aspect ratio)
 * and the play state; it decodes nothing and reports no events.
 */
public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private String mVideoPath;
    private AVOptions mOptions;
    private boolean mPlaying;
    private long mPosition;
    private int mAspectRatio;
    private IMediaController mController;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBufferingIndicator(View view) {
    }

    public void setCoverView(View view) {
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options;
    }

    public AVOptions getAVOptions() {
        return mOptions;
    }

    /**
     * Looping is ignored, so nothing restarts at the end as it does in PLDroidPlayer.
     */
    public void setLooping(boolean looping) {
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        mPosition = 0;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setMediaController(IMediaController controller) {
        mController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mController != null) {
            if (mController.isShowing()) {
                mController.hide();
            } else {
                mController.show();
            }
        }
        return true;
    }

    @Override
    public void start() {
        mPlaying = true;
    }

    @Override
    public void pause() {
        mPlaying = false;
    }

    public void stopPlayback() {
        mPlaying = false;
        mPosition = 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getDuration() {
        // This always gives 0, whereas PLDroidPlayer gives the stream's length in milliseconds.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPosition;
    }

    @Override
    public void seekTo(long pos) {
        mPosition = pos;
    }

    public void setPlaySpeed(int speed) {
    }

    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return mAspectRatio;
    }

    public String getResponseInfo() {
        return null;
    }

    public HashMap<String, String> getMetadata() {
        // The map is always empty, unlike PLDroidPlayer's stream metadata.
        return new HashMap<>();
    }

    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
    }
}
