package com.melvolor.machine.ui.home;

import com.ixvinia.android.ui.BaseActivity;

// Being written: the screen job lands in its own commit.
public class SecondActivity extends BaseActivity {
}
