/*
 * A player control bar built in code and shown in a PopupWindow over the bottom edge of an anchor
 * view. The player calls setMediaPlayer and setAnchorView; show then lays the bar over the anchor
 * and starts a once-a-second refresh that runs only while the popup is open. The play button and
 * the seek bar act on the player directly. The optional speed buttons only forward clicks to a
 * listener, and do nothing until one is set.
 */
package com.melvolor.machine.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

/**
 * 播放控制条: play/pause, a progress bar of the player's position and, for recorded video, three
 * speed buttons. Shown in a popup at the bottom of the player view.
 */
public class MediaController implements IMediaController {

    /**
     * These are callbacks for the three speed buttons, which exist only when the controller is
     * built with useFastForward. Changing the playback rate is left to the listener.
     */
    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }

    private Context mContext;
    private PopupWindow mWindow2;
    private TextView mPlay;
    private SeekBar mProgress;
    private View mAnchor;
    private MediaPlayerControl mPlayer;
    private OnClickSpeedAdjustListener mSpeedListener;

    /**
     * The refresh reschedules itself on the seek bar's handler every 1000 ms. It stops by itself
     * once isShowing turns false after hide, so no explicit removal is needed.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
            if (isShowing()) {
                mProgress.postDelayed(this, 1000);
            }
        }
    };

    /**
     * disableProgressBar hides the seek bar with GONE, so it takes no space, while the play button
     * and any speed buttons stay. The buttons are added in the order play, bar, slow, normal,
     * fast.
     */
    public MediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        mContext = context;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        mPlay = addButton(bar, "播放");
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                // The play state is read back from the player straight away, so the label switches
                // between 播放 and 暂停 without waiting for the next one-second tick.
                refreshProgress();
            }
        });
        mProgress = new SeekBar(context);
        mProgress.setVisibility(disableProgressBar ? View.GONE : View.VISIBLE);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Without the fromUser check, each setProgress in
                // refreshProgress would seek the player back to its own position every second.
                if (fromUser && mPlayer != null) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A width of 0 with weight 1 gives the seek bar all the width the buttons leave over.
        bar.addView(mProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (useFastForward) {
            addButton(bar, "慢速").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSpeedListener != null) {
                        mSpeedListener.onClickSlower();
                    }
                }
            });
            addButton(bar, "正常").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSpeedListener != null) {
                        mSpeedListener.onClickNormal();
                    }
                }
            });
            addButton(bar, "快速").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSpeedListener != null) {
                        mSpeedListener.onClickFaster();
                    }
                }
            });
        }
        // The popup is created once with wrapped size. show later sets its width to the anchor's
        // width each time it opens.
        mWindow2 = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView addButton(LinearLayout bar, String text) {
        // The 10 dp padding is converted to pixels through the screen density. At density 2 that
        // is 20 px on each side.
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(pad, pad, pad, pad);
        bar.addView(button);
        return button;
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        mSpeedListener = listener;
    }

    /** Shows the player's position and play state. */
    public void refreshProgress() {
        if (mPlayer == null) {
            return;
        }
        // The seek bar's range is the player's duration, so its progress is in the same units as
        // getCurrentPosition and seekTo. Both long values are narrowed to int.
        mProgress.setMax((int) mPlayer.getDuration());
        mProgress.setProgress((int) mPlayer.getCurrentPosition());
        mPlay.setText(mPlayer.isPlaying() ? "暂停" : "播放");
    }

    public PopupWindow getWindow_2() {
        return mWindow2;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void setAnchorView(View view) {
        mAnchor = view;
    }

    @Override
    public void show() {
        // a popup needs the anchor's window; the bar covers the bottom of the player view
        if (mAnchor != null && mAnchor.getWindowToken() != null && !mWindow2.isShowing()) {
            // The bar is measured with no limits to learn its natural height, because a popup's
            // content has not been laid out before it is first shown.
            View bar = mWindow2.getContentView();
            bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mWindow2.setWidth(mAnchor.getWidth());
            // showAsDropDown places the popup below the anchor. The negative y offset of the bar's
            // own height pulls it back up, so the bar overlaps the anchor's bottom edge. For
            // example, a 48 px bar under a 600 px player covers its last 48 px.
            mWindow2.showAsDropDown(mAnchor, 0, -bar.getMeasuredHeight());
            // Running the refresh now fills in the position and label at once and starts the
            // one-second loop, which continues as long as the popup stays open.
            mRefresh.run();
        }
    }

    @Override
    public void hide() {
        // Dismissing makes isShowing false, and that is what ends the refresh loop at its next
        // tick.
        mWindow2.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mWindow2.isShowing();
    }
}
