/*
 * Holds one cloud box order as read from a response: identifiers (id, sn, num), product name,
 * delivery contact and address, payment method text, amounts, a count, a state code, the placing
 * time, the box bought as a Goods and images. It is Serializable, so the whole order, nested Goods
 * included, can go into an Intent.
 */
package com.melvolor.machine.data.model.cloud;

import com.melvolor.machine.data.model.Image;

import java.io.Serializable;
import java.util.List;

/**
 * An order of cloud boxes; state 1 is unpaid, timeStam the time it was placed.
 */
public class Order implements Serializable {
    private long id;
    private String sn;
    private String num;
    private String product;
    private String consignee;
    private String tel;
    private String address;
    private String pay;
    /**
     * price and payment are separate floats. Nothing here derives one from the other or from
     * total.
     */
    private float price;
    private float payment;
    private int total;
    private int state;
    /**
     * The placing time is a long, unlike the string times in other beans, so it must be formatted
     * before display.
     */
    private long timeStam;
    private Goods boxs;
    private List<Image> imgs;

    public long getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getNum() {
        return num;
    }

    public String getProduct() {
        return product;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getPay() {
        return pay;
    }

    public float getPrice() {
        return price;
    }

    public float getPayment() {
        return payment;
    }

    public int getTotal() {
        return total;
    }

    public int getState() {
        return state;
    }

    public long getTimeStam() {
        return timeStam;
    }

    public Goods getBoxs() {
        return boxs;
    }

    public List<Image> getImgs() {
        return imgs;
    }
}
