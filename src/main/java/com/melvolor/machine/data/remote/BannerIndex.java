/*
 * Home-page payload holding a banner image list and an ad image list, exposed as a multi-type list
 * entity; Gson maps the JSON key "boxImg" onto the ad field.
 */
package com.melvolor.machine.data.remote;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.melvolor.machine.data.model.Image;

import java.util.List;

/**
 * @Class: 首页广告
 **/
public class BannerIndex implements MultiItemEntity {

    private List<Image> banner;
    /**
     * 广告
     */
    @SerializedName("boxImg")
    private List<Image> ad;

    public List<Image> getBanner() {
        return banner;
    }

    public void setBanner(List<Image> banner) {
        this.banner = banner;
    }

    public List<Image> getAd() {
        return ad;
    }

    public void setAd(List<Image> ad) {
        this.ad = ad;
    }

    /**
     * Always returns 0, so a multi-type adapter treats every BannerIndex as the same view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
