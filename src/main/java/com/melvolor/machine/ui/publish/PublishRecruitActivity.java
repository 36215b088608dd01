package com.melvolor.machine.ui.publish;

import com.ixvinia.android.ui.BaseActivity;

// Being written: the screen job lands in its own commit.
public class PublishRecruitActivity extends BaseActivity {
}
