/*
 * Carries the signed-in user's profile. Most fields have only getters, so their values come from
 * deserialization; real name, ID number and address also have setters for local edits.
 * App.isVerifyId reads realName and iDNum to decide whether the user is verified.
 */
package com.melvolor.machine.data.model;

import java.io.Serializable;

/**
 * The signed-in user (also a goods' seller or consignee). Serializable, because SharedUtils
 * caches it and goods extras carry it.
 */
public class Account implements Serializable {
    private long id;
    private String name;
    private String realName;
    private String iDNum;
    private String tel;
    private String address;
    private String imgPath;
    /**
     * Image's path also accepts the key imgpath, so this object can be read under either name.
     */
    private Image img;
    private String invitationNum;
    /**
     * 2 marks an approved seller, logistics or repair account.
     */
    private int member;
    private int logistic;
    private int maintainer;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getiDNum() {
        return iDNum;
    }

    /**
     * A null or empty value here makes App.isVerifyId return false.
     */
    public void setiDNum(String iDNum) {
        this.iDNum = iDNum;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgPath() {
        return imgPath;
    }

    public Image getImg() {
        return img;
    }

    public String getInvitationNum() {
        return invitationNum;
    }

    public int getMember() {
        return member;
    }

    public int getLogistic() {
        return logistic;
    }

    public int getMaintainer() {
        return maintainer;
    }
}
