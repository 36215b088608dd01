/*
 * Models a logistics request read by Gson and Serializable, so it can be passed as a whole. Its
 * offers reuse RepairBean.BusinBean, the shape shared with repairs. Every field has only a getter,
 * so values come only from deserialization.
 */
package com.melvolor.machine.data.model;

import com.google.gson.annotations.SerializedName;
import com.melvolor.machine.data.remote.RepairBean;

import java.io.Serializable;
import java.util.List;

/**
 * A logistics request; busin holds the offers made on it, in the same shape as a repair's. The
 * publish form sends desc as describ and type as baseType, so those keys are read too.
 */
public class Logistics implements Serializable {
    private long id;
    private String title;
    private String name;
    private String tel;
    private String start;
    private String ending;
    /**
     * Either key fills desc when reading; writing uses desc.
     */
    @SerializedName(value = "desc", alternate = "describ")
    private String desc;
    private String brand;
    private String model;
    @SerializedName(value = "type", alternate = "baseType")
    private String type;
    private String tradingTime;
    /**
     * cost is a primitive float and reads 0 when absent, unlike price.
     */
    private float cost;
    /**
     * Null until a price is quoted.
     */
    private Double price;
    private int state;
    private List<Image> images;
    /**
     * Null if the answer carries no offers.
     */
    private List<RepairBean.BusinBean> busin;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getStart() {
        return start;
    }

    public String getEnding() {
        return ending;
    }

    public String getDesc() {
        return desc;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getType() {
        return type;
    }

    public String getTradingTime() {
        return tradingTime;
    }

    public float getCost() {
        return cost;
    }

    public Double getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<RepairBean.BusinBean> getBusin() {
        return busin;
    }
}
