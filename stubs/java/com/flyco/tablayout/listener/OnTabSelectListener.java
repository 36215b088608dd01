// Stand-in for FlycoTabLayout 2.1 (not served by any registry): the members this app calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tap selected another tab. */
    void onTabSelect(int position);

    /** A tap on the tab already selected. */
    void onTabReselect(int position);
}
