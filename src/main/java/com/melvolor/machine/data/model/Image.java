/*
 * Serializable so it can travel inside the Serializable goods, accounts and logistics; path and
 * link are only read.
 */
package com.melvolor.machine.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image of goods, a banner or an ad; link is the page an ad opens. An account's img carries
 * its path under imgpath (see JobWantedResumeDetailsataInfo), so both keys fill path.
 */
public class Image implements Serializable {
    /**
     * Either key fills path when reading; writing uses path.
     */
    @SerializedName(value = "path", alternate = "imgpath")
    private String path;
    private String link;

    public String getPath() {
        return path;
    }

    public String getLink() {
        return link;
    }
}
