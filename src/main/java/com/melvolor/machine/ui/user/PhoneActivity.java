package com.melvolor.machine.ui.user;

import com.ixvinia.android.ui.BaseActivity;

// Being written: the screen job lands in its own commit.
public class PhoneActivity extends BaseActivity {
}
