/*
 * Holds one banner item's image address and title as a plain mutable value, filled through its
 * setters and read through the IBannerValue getters.
 */
package com.ixvinia.code.banner.bean;

public class BannerValue implements IBannerValue {

    private String mUri;
    private String mTitle;

    @Override
    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
