package com.melvolor.machine.ui.mine.other;

import com.ixvinia.android.ui.BaseActivity;

// Being written: the screen job lands in its own commit.
public class LogisticsInfoActivity extends BaseActivity {
}
