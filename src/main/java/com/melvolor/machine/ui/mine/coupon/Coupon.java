/*
 * Holds one coupon as read-only fields with getters and no setters; being Serializable lets it
 * travel in an Intent extra.
 */
package com.melvolor.machine.ui.mine.coupon;

import java.io.Serializable;

/**
 * A coupon of the user; status is its use state, frozen 2 marks it frozen.
 */
public class Coupon implements Serializable {
    private long id;
    private String title;
    private String type;
    /**
     * The amount is kept as text, as are the begin and end times, so nothing here parses or
     * compares them.
     */
    private String money;
    private String intro;
    private String useIntro;
    private String beginTime;
    private String endTime;
    private int status;
    private int frozen;
    /**
     * The coupon number is stored both as text and as an image reference.
     */
    private String couponNum;
    private String couponNumImg;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getIntro() {
        return intro;
    }

    public String getUseIntro() {
        return useIntro;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public int getFrozen() {
        return frozen;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getCouponNumImg() {
        return couponNumImg;
    }
}
