/*
 * Wraps the hots array of hot search terms; it is null when the key is absent.
 */
package com.melvolor.machine.data.remote;

import com.melvolor.machine.data.model.HotSearch;

import java.util.List;

public class HotSearchBean {
    private List<HotSearch> hots;

    public List<HotSearch> getHots() {
        return hots;
    }
}
