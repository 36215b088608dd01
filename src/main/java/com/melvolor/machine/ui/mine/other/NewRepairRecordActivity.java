/*
 * Form for adding a repair record that has a title and a fault description. The intent chooses the
 * target: with a "lease" extra the record belongs to that lease, otherwise to the id in the
 * "device" extra. The bottom button checks both fields and posts them, and the screen closes only
 * after the server accepts.
 */
package com.melvolor.machine.ui.mine.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

/**
 * <pre>
 *     desc   : 新增维修记录（lease 或 device）
 * </pre>
 */
public class NewRepairRecordActivity extends BaseActivity {

    @BindView(R.id.et_record_title)
    EditText etRecordTitle;
    @BindView(R.id.et_record_describe)
    EditText etRecordDescribe;

    /**
     * Serves as both the name of the intent extra that holds the id and the name of the request
     * parameter.
     */
    private String key;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_new_repair_record);
        getToolbarManager().setTitle("新增记录");
        key = getIntent().hasExtra("lease") ? "lease" : "device";
    }

    @Nullable
    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.item_common_submit, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        // Both inputs are trimmed, so text made only of spaces counts as empty.
        String title = etRecordTitle.getText().toString().trim();
        String describe = etRecordDescribe.getText().toString().trim();
        // The title is checked before the description, so only the first missing field is
        // reported.
        if (TextUtils.isEmpty(title)) {
            App.toast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(describe)) {
            App.toast("请输入故障描述");
            return;
        }
        OkUtils.toObj().post("http://www.repair-service.example/api//repair/addRecord")
                .loading(this)
                .params(key, getIntent().getLongExtra(key, -1))
                .params("title", title)
                .params("descrip", describe)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("添加成功");
                        // On failure the activity stays open with the typed text kept, so the user
                        // can try again.
                        finish();
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }
}
