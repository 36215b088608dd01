/*
 * Describes what a banner needs from each item: an image address and a title.
 */
package com.ixvinia.code.banner.bean;

/**
 * 轮播图的一项
 */
public interface IBannerValue {

    /**
     * 交给图片加载器的图片地址
     */
    String getUri();

    String getTitle();
}
