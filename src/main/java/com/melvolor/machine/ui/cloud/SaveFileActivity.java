package com.melvolor.machine.ui.cloud;

import com.ixvinia.android.ui.BaseActivity;

// Being written: the screen job lands in its own commit.
public class SaveFileActivity extends BaseActivity {
}
