package com.melvolor.machine.ui.mine.other;

import android.widget.EditText;

import com.ixvinia.android.ui.BaseActivity;

import butterknife.BindView;

// Being written: the screen job lands in its own commit.
public class NewRepairRecordActivity extends BaseActivity {

    @BindView(com.melvolor.machine.R.id.et_record_title)
    EditText etRecordTitle;
    @BindView(com.melvolor.machine.R.id.et_record_describe)
    EditText etRecordDescribe;
}
