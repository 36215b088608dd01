/*
 * A Gson model of the payment parameters returned by the server, read-only through getters.
 */
package com.melvolor.machine.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay parameters the server signs for an order.
 */
public class WxBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The timestamp is kept as a string, exactly as the server sends it and the payment request
     * takes it.
     */
    private String timestamp;
    /**
     * "package" is a Java keyword, so the field is named packageX.
     */
    @SerializedName("package")
    private String packageX;
    /**
     * The signature covers the other fields as sent, so none of them should be changed before use.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
