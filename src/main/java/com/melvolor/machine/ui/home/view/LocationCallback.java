/*
 * Receives the province, city and area names chosen in LocationView.
 */
package com.melvolor.machine.ui.home.view;

public interface LocationCallback {
    void onSelected(String province, String city, String area);
}
