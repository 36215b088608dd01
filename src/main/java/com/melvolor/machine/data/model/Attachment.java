/*
 * Gson model of an attachment: name is read from the JSON key "enclname", type from either "type"
 * or "enclType", and enclName from its own field name.
 */
package com.melvolor.machine.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Attachment {
    @SerializedName(value = "enclname")
    private String name;
    @SerializedName(value = "type", alternate = "enclType")
    private List<StringBean> type;
    private List<String> enclName;

    /**
     * Only name is set here; both lists stay null until a setter or deserialization fills them.
     */
    public Attachment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StringBean> getType() {
        return type;
    }

    public void setType(List<StringBean> type) {
        this.type = type;
    }

    public List<String> getEnclName() {
        return enclName;
    }

    public void setEnclName(List<String> enclName) {
        this.enclName = enclName;
    }
}
