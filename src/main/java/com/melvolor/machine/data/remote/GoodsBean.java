/*
 * Wraps the goodsList array of cloud boxes; it is null when the key is missing.
 */
package com.melvolor.machine.data.remote;

import com.melvolor.machine.data.model.cloud.Goods;

import java.util.List;

public class GoodsBean {
    private List<Goods> goodsList;

    public List<Goods> getGoodsList() {
        return goodsList;
    }
}
