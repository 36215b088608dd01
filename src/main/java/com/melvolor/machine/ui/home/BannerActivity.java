/*
 * Loads the URL carried in the actionFlag extra into the library's web page, under the title 详情.
 */
package com.melvolor.machine.ui.home;

import android.os.Bundle;

import com.ixvinia.android.ui.BaseWebActivity;

/**
 * A Home banner's link (actionFlag = the URL) in the library's web page.
 */
public class BannerActivity extends BaseWebActivity {

    @Override
    protected void onInit(Bundle savedInstanceState) {
        getToolbarManager().setTitle("详情");
        loadUrl(getIntent().getStringExtra("actionFlag"));
    }
}
