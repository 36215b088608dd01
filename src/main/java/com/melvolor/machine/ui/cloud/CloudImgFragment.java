package com.melvolor.machine.ui.cloud;

import com.ixvinia.android.ui.BaseFragment;

// Being written: the screen job lands in its own commit.
public class CloudImgFragment extends BaseFragment {
}
