/*
 * Static introduction screen for becoming a merchant: one custom row showing an inflated layout,
 * plus a bottom button that opens the application form.
 */
package com.melvolor.machine.ui.mine.apply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvolor.machine.R;
import com.ixvinia.android.ui.BaseLineActivity;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;

public class ApplyIntroduceActivity extends BaseLineActivity {

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("申请成为商家");

        View view = ResUtils.inflate(this, R.layout.activity_mine_apply_introduce);
        addLine(Line.custom().setView(view));
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup bottomView) {
        // Inflated without attaching to bottomView; the returned view is placed by the base class.
        TextView textView = (TextView) inflater.inflate(R.layout.item_common_submit, bottomView, false);
        textView.setText("立即申请");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the form as a common merchant. finish removes this screen, so
                // pressing back from the form skips it.
                Action.with(getActivity()).putExtra("actionFlag", ApplySellerActivity.TYPE_COMMON).start(ApplySellerActivity.class);
                finish();
            }
        });
        return textView;
    }

}
