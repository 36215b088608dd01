package com.melvolor.machine.data.event;

/**
 * Asks the publish screen to calculate the price again; subscribers read neither field.
 */
public class CalculateEvent {
    public int mType;
    public Object mData;

    public CalculateEvent(int type, Object data) {
        mType = type;
        mData = data;
    }
}
