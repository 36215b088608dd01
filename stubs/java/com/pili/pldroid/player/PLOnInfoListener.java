// Stand-in for PLDroidPlayer 2.x (not served by any registry): the members this app calls.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
