// Stand-in for PLDroidPlayer 2.x (not served by any registry): the members this app calls.
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts);
}
