/*
 * Carries no data: the constructor ignores both arguments and keeps no fields.
 */
package com.melvolor.machine.data.event;

/**
 * Asks the publish screen to calculate the price again; subscribers read nothing of it.
 */
public class CalculateEvent {

    public CalculateEvent(int type, Object data) {
    }
}
