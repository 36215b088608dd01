/*
 * Gson model of an order whose fields also accept alternate JSON keys (num or title, tradingTime
 * or updateTime, price or rent, account or business), so either name fills the same field. Besides
 * plain accessors, getAddress strips hyphens from the stored address, and clone(type) makes a
 * shallow copy carrying a new type.
 */
package com.melvolor.machine.data.model;

import com.google.gson.annotations.SerializedName;
import com.ixvinia.java.util.Text;

public class OrderInfo implements Cloneable {
    private int type;
    private int id;
    @SerializedName(value = "num", alternate = "title")
    private String num;
    @SerializedName(value = "tradingTime", alternate = "updateTime")
    private String tradingTime;
    /**
     * A float, so a price read from "price" or "rent" is held with float precision.
     */
    @SerializedName(value = "price", alternate = "rent")
    private float price;
    private int tenancy;
    private String address;
    @SerializedName(value = "account", alternate = "business")
    private OrderInfo.ID account;

    private BaseGoods goods;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTradingTime() {
        return tradingTime;
    }

    public void setTradingTime(String tradingTime) {
        this.tradingTime = tradingTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getTenancy() {
        return tenancy;
    }

    public void setTenancy(int tenancy) {
        this.tenancy = tenancy;
    }

    public String getAddress() {
        // Returns an empty string when Text.isEmpty reports the address empty; otherwise it
        // removes every hyphen, so "A-B-C" becomes "ABC". The stored field itself is left
        // unchanged.
        return Text.isEmpty(address) ? "" : address.replace("-", "");
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public OrderInfo.ID getAccount() {
        return account;
    }

    public void setAccount(OrderInfo.ID account) {
        this.account = account;
    }

    public BaseGoods getGoods() {
        return goods;
    }

    public void setGoods(BaseGoods goods) {
        this.goods = goods;
    }

    /**
     * super.clone is shallow, so the copy shares the same ID and BaseGoods objects, and editing
     * them through one order changes the other. The class implements Cloneable, so Object.clone
     * does not throw here.
     */
    public OrderInfo clone(int type) {
        OrderInfo info = null;
        try {
            info = (OrderInfo) super.clone();
            info.setType(type);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            info = new OrderInfo();
        }
        return info;
    }

    /**
     * Name and id-number pair, filled from the JSON "account" or "business" object.
     */
    public static final class ID{
        private String realName;
        private String iDNum;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getiDNum() {
            return iDNum;
        }

        public void setiDNum(String iDNum) {
            this.iDNum = iDNum;
        }
    }
}
