/*
 * Event holding one flag, readable both as the public field and through isBind.
 */
package com.melvolor.machine.data.event;

/**
 * Posted when a device's scene binding changes; mBind is the new state.
 */
public class SceneEvent {
    public boolean mBind;

    public SceneEvent(boolean bind) {
        mBind = bind;
    }

    public boolean isBind() {
        return mBind;
    }
}
