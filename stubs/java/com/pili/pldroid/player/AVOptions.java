// Stand-in for PLDroidPlayer 2.x (not served by any registry): the members this app calls.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Player options by key, e.g. "timeout" = 10000. */
public class AVOptions {

    private final Map<String, Object> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public void setString(String key, String value) {
        mOptions.put(key, value);
    }

    public int getInteger(String key) {
        Object value = mOptions.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
