/*
 * Holds a device for sale: it extends BaseGoods with a pay option, a ratio, publish time, the
 * Seller sale record and a consignee Account. setBuy and setInfoType write fields that have no
 * getter here.
 */
package com.melvolor.machine.data.model.device;

import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.BaseGoods;

import java.io.Serializable;

/**
 * A device for sale. Like LeaseInfo with flag 2, every instance, parsed ones too, carries flag 1.
 */
public class DeviceGoods extends BaseGoods implements Serializable {
    /**
     * An index into the pay options.
     */
    private int pay;
    private float ratio;
    private String publishTime;
    private Seller seller;
    private Account consignee;
    private boolean buy;
    private int infoType;

    /**
     * Gson uses a no-arg constructor when a class has one, so parsed objects run this too.
     * Removing it would leave the flag at whatever BaseGoods sets.
     */
    public DeviceGoods() {
        setFlag(1);
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public Seller getSeller() {
        return seller;
    }

    public Account getConsignee() {
        return consignee;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }
}
