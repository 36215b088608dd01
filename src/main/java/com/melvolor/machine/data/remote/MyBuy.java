/*
 * Holds one purchase row: order serial and number, the price paid as a float, the last update time
 * as a string, the bought DeviceGoods and the selling business Account. Unlike DeviceGoods it is
 * not Serializable, so it cannot itself go into an Intent.
 */
package com.melvolor.machine.data.remote;

import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.device.DeviceGoods;

/**
 * A purchase of the user: the order, the device bought and the business that sold it.
 */
public class MyBuy {
    private String sn;
    private String num;
    private float price;
    private String updateTime;
    private DeviceGoods device;
    private Account business;

    public String getSn() {
        return sn;
    }

    public String getNum() {
        return num;
    }

    public float getPrice() {
        return price;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public DeviceGoods getDevice() {
        return device;
    }

    public Account getBusiness() {
        return business;
    }
}
