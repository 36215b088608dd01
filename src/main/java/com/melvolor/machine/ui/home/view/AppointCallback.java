/*
 * Receives one picked value as text; AppointView passes its rounded slider value.
 */
package com.melvolor.machine.ui.home.view;

public interface AppointCallback {
    void onSelected(String selectedDate);
}
