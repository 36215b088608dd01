/*
 * Item for a multi-type list: getItemType returns the int type given at construction or by
 * setType, which the MultiItemEntity interface exposes for choosing a layout. The item also
 * carries an untyped data payload, an optional extra and an id, and its setters return this for
 * chaining.
 */
package com.melvolor.machine.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiItem implements MultiItemEntity {
    /**
     * Stays -1 until setId is called, since no constructor sets it.
     */
    private int id = -1;
    private int mType;
    /**
     * Untyped; getData and getExtra return it as the type the reader assigns it to.
     */
    private Object mData;
    /**
     * Null unless the three-argument constructor or setExtra supplies it.
     */
    private Object mExtra;

    public MultiItem(int type) {
        mType = type;
    }

    public MultiItem(int type, Object data) {
        mType = type;
        mData = data;
    }

    public MultiItem(int type, Object data, Object extra) {
        mType = type;
        mData = data;
        mExtra = extra;
    }

    public MultiItem setId(int id) {
        this.id = id;
        return this;
    }

    public MultiItem setType(int type) {
        mType = type;
        return this;
    }

    public MultiItem setData(Object data) {
        mData = data;
        return this;
    }

    public MultiItem setExtra(Object extra) {
        mExtra = extra;
        return this;
    }

    /**
     * A wrong target type throws ClassCastException at the caller's assignment, not inside this
     * method.
     */
    public <T> T getData() {
        return (T) mData;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public int getId() {
        return id;
    }

    public <T> T getExtra() {
        return (T) mExtra;
    }
}
