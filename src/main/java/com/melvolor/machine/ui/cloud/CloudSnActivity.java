/*
 * Hosts a CloudFragment for the serial number passed in the actionFlag extra, under a white,
 * opaque status bar with dark icons.
 */
package com.melvolor.machine.ui.cloud;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvolor.machine.R;
import com.ixvinia.android.screen.Screen;
import com.ixvinia.android.ui.BaseActivity;

public class CloudSnActivity extends BaseActivity {

    private FragmentManager fm;
    private FragmentTransaction transaction;
    private CloudFragment cloudFragment;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        initFragment();
    }

    private void initFragment() {
        Screen.with(this)
                .immerseStatusBar(false)
                .statusBarAlpha(255)
                .statusBarDarkFont().statusBarColor(Color.WHITE);
        // The transaction is used once; commit schedules it rather than running it at once, and
        // the fl_cloud_sn container must exist in the layout returned by onCreateLayoutView.
        fm = getSupportFragmentManager();
        transaction=fm.beginTransaction();
        cloudFragment=new CloudFragment();
        // The serial number is set before the fragment is added, so it is in place before the
        // fragment's own lifecycle starts.
        cloudFragment.setSN(getIntent().getStringExtra("actionFlag"));
        transaction.add(R.id.fl_cloud_sn,cloudFragment);
        transaction.commit();
    }

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_cloud_sn, container, false);
    }
}
