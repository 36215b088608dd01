/*
 * Shows the about screen, a fixed layout on the foreground color with its title set in the
 * toolbar.
 */
package com.melvolor.machine.ui.mine;

import android.os.Bundle;

import com.melvolor.machine.R;
import com.ixvinia.android.ui.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.foreground);
        setContentView(R.layout.activity_mine_about);
        getToolbarManager()
                .setTitle("关于");
    }
}
