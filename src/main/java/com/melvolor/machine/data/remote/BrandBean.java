/*
 * Groups three lists of StringBean options, named model, type and brand, behind plain accessors;
 * each list is stored and returned as given and stays null until it is set.
 */
package com.melvolor.machine.data.remote;

import com.melvolor.machine.data.model.StringBean;

import java.util.List;

public class BrandBean {

    private List<StringBean> model;
    private List<StringBean> type;
    private List<StringBean> brand;

    public List<StringBean> getModel() {
        return model;
    }

    public void setModel(List<StringBean> model) {
        this.model = model;
    }

    public List<StringBean> getType() {
        return type;
    }

    public void setType(List<StringBean> type) {
        this.type = type;
    }

    public List<StringBean> getBrand() {
        return brand;
    }

    public void setBrand(List<StringBean> brand) {
        this.brand = brand;
    }



}
