/*
 * Hosts the app's three main tabs and publishes itself in a static field so other screens can
 * switch tabs through it.
 */
package com.melvolor.machine.ui;

import android.os.Bundle;

import com.ixvinia.android.ui.BaseTabActivity;
import com.ixvinia.android.ui.Tab;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.cloud.CloudFragment;
import com.melvolor.machine.ui.home.HomeFragment;
import com.melvolor.machine.ui.mine.MineFragment;

/**
 * 主界面：首页(0)、云机械(1)、我的(2)。Other screens jump to a tab through sInstance.showFragment.
 */
public class MainActivity extends BaseTabActivity {

    /**
     * Set on every onInit and cleared on destroy, so it refers to the live MainActivity or is
     * null.
     */
    public static MainActivity sInstance;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        sInstance = this;
        // The order of the Tabs fixes their indices 0, 1 and 2. Each Tab gives a title, its
        // fragment and two icons, the _sel one first.
        loadRootFragment(savedInstanceState,
                new Tab("首页", new HomeFragment(), R.drawable.tab_home_sel, R.drawable.tab_home),
                new Tab("云机械", new CloudFragment(), R.drawable.tab_cloud_sel, R.drawable.tab_cloud),
                new Tab("我的", new MineFragment(), R.drawable.tab_mine_sel, R.drawable.tab_mine));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only its own reference. A newer MainActivity that set sInstance before this one
        // was destroyed keeps it.
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
