/*
 * Holds an attachment entry that Gson can read under either key set, with both namings filling the
 * same fields.
 */
package com.melvolor.machine.data.model.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An attachment that comes with a goods. The publish forms send it as enclName, enclType and
 * size, so those keys are read too. Not the same as data.model.Attachment, which is a name with
 * its selectable types.
 */
public class Attachment implements Serializable {
    /**
     * If more than one of these keys appears in one object, Gson keeps the value it reads last.
     */
    @SerializedName(value = "name", alternate = {"enclName", "enclname"})
    private String name;
    @SerializedName(value = "type", alternate = {"enclType", "encltype"})
    private String type;
    /**
     * size has no alternate key, so both forms must send it under the key size.
     */
    private String size;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }
}
