// Stand-in for FlycoTabLayout 2.1 (not served by any registry): the members this app calls.
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();

    /** 0 for no icon. */
    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
