/*
 * Caches HiPermission objects under string keys in one process-wide instance. Put, get and remove
 * are synchronized on that instance, so they are serialized.
 */
package com.ixvinia.permission;

import java.util.HashMap;
import java.util.Map;

final class HiCache {

    private static HiCache instance;
    private Map<String, HiPermission> map;

    /**
     * Lazily creates the single instance on first call and returns that same object afterwards.
     */
    static HiCache getInstance() {
        if (instance == null) {
            instance = new HiCache();
        }
        return instance;
    }

    private HiCache() {
        map = new HashMap<>();
    }

    synchronized void put(String key, HiPermission permission) {
        map.put(key, permission);
    }

    synchronized HiPermission get(String key) {
        return map.get(key);
    }

    synchronized void remove(String key) {
        map.remove(key);
    }
}
