package com.melvolor.machine.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Wraps any payload with a view type, so mixed rows share one adapter list.
 */
public class MultiItem implements MultiItemEntity {
    /**
     * -1 marks that no id has been set.
     */
    private int id = -1;
    private int mType;
    /**
     * Untyped; readers must cast to the type their view type expects.
     */
    private Object mData;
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

    public Object getData() {
        return mData;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public int getId() {
        return id;
    }

    public Object getExtra() {
        return mExtra;
    }
}
