/*
 * Shared model for sale and lease goods, read by Gson and passed whole between screens as a
 * Serializable Intent extra. A field with several JSON names takes whichever name appears. Apart
 * from flag, price, desc and attachments, the server fields have only getters. The order-screen
 * fields stay at their defaults (null, 0, false) until those screens set them.
 */
package com.melvolor.machine.data.model;

import com.google.gson.annotations.SerializedName;
import com.melvolor.machine.data.model.device.Attachment;

import java.io.Serializable;
import java.util.List;

/**
 * What a device for sale (flag 1) and a lease (flag 2) share. The publish forms send type as
 * baseType, desc as description or descri and a lease's price as rent, so those keys are read
 * too. menus, orderStatus, orderType and self are set by the order screens and travel with the
 * goods in the Intent.
 */
public class BaseGoods implements Serializable {
    private long id;
    private int flag;
    private String title;
    /**
     * The alternate names apply only when reading; Gson writes the field back as type, and if both
     * keys appear the later one in the JSON wins.
     */
    @SerializedName(value = "type", alternate = "baseType")
    private String type;
    private String brand;
    private String model;
    private String sn;
    private String buyTime;
    /**
     * useTime is a whole number, while buyTime stays the text that was sent.
     */
    private int useTime;
    /**
     * A lease's rent lands here too, so price means rent when flag is 2; a float keeps about seven
     * significant digits.
     */
    @SerializedName(value = "price", alternate = "rent")
    private float price;
    private String address;
    private String address2;
    /**
     * Any of the three keys fills desc when reading; writing uses desc.
     */
    @SerializedName(value = "desc", alternate = {"description", "descri"})
    private String desc;
    private List<Image> images;
    private List<Attachment> attachments;
    private int isEmp;
    private int sign;
    /**
     * Set by the order screens, not by the server; null until setMenus is called.
     */
    private int[] menus;
    private int orderStatus;
    private int orderType;
    private boolean self;

    public long getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getSn() {
        return sn;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public int getUseTime() {
        return useTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public int getIsEmp() {
        return isEmp;
    }

    public int getSign() {
        return sign;
    }

    public int[] getMenus() {
        return menus;
    }

    public void setMenus(int[] menus) {
        this.menus = menus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
