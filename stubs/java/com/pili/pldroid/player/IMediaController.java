// Stand-in for PLDroidPlayer 2.x (not served by any registry): the members this app calls.
package com.pili.pldroid.player;

import android.view.View;

/** A control UI for a player; the player hands itself and its view over. */
public interface IMediaController {

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View view);

    void show();

    void hide();

    boolean isShowing();
}
