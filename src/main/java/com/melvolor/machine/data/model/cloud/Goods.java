/*
 * Holds a cloud box offered for sale: id, name, short intro, specification content, a float price
 * and its images. It is Serializable so it can travel in an Intent, and Order nests it as boxs.
 */
package com.melvolor.machine.data.model.cloud;

import com.melvolor.machine.data.model.Image;

import java.io.Serializable;
import java.util.List;

/**
 * A cloud box offered for sale; content is its specification text.
 */
public class Goods implements Serializable {
    private long id;
    private String name;
    private String intro;
    private String content;
    private float cost;
    private List<Image> imgs;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }

    public float getCost() {
        return cost;
    }

    public List<Image> getImgs() {
        return imgs;
    }
}
