/*
 * Shows one agreement text. It reads the title from the launching intent, uses it as the toolbar
 * title, and requests the matching agreement from the server with that title as a query parameter.
 * On success the returned content fills the text view; on failure the message is shown as a toast.
 */
package com.melvolor.machine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.AgreementInfo;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class AgreementActivity extends BaseActivity {
    @BindView(R.id.tv_agreement_content_id)
    TextView tvAgreementContentId;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.foreground);
        setContentView(R.layout.activity_agreement);
        // Null when the intent lacks the "agreement_title_key" extra; it is then passed unchanged
        // to both the toolbar and the request parameter.
        String title = getIntent().getStringExtra("agreement_title_key");
        getToolbarManager().setTitle(title);
        App.setApiIgnore(true);
        OkUtils.toObj(AgreementInfo.class).get("http://www.backend-host.example/service//agreement/all").loading(this)
                .params("title",title)
                .execute(new Callback<NetData<AgreementInfo>>() {
                    @Override
                    public void onSucceed(NetData<AgreementInfo> response) {
                        AgreementInfo data = response.getData();
                        // When data is null or its content is empty, the view keeps whatever text
                        // the layout gave it.
                        if(data!=null && !TextUtils.isEmpty(data.getContent())){
                            tvAgreementContentId.setText(data.getContent());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        App.toast(msg);
                    }
                });

    }

}
