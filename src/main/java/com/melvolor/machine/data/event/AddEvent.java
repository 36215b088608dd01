/*
 * Event carrying one int type code, set when it is built.
 */
package com.melvolor.machine.data.event;

public class AddEvent {
    public int mType;

    public AddEvent(int type) {
        mType = type;
    }
}
