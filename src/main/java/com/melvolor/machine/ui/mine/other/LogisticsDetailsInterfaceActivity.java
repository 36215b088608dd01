/*
 * Shows one logistics post received as the actionEntity extra, filling the bound text views from
 * its fields. If the extra is missing or not a Logistics, the screen toasts and finishes. Either
 * bottom button opens RepairInfoActivity for this post's id.
 */
package com.melvolor.machine.ui.mine.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Logistics;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;

import java.io.Serializable;

public class LogisticsDetailsInterfaceActivity extends BaseActivity {
    @BindView(R.id.logistics_details_title)
    TextView logisticsDetailsTitle;
    @BindView(R.id.logistics_details_name)
    TextView logisticsDetailsName;
    @BindView(R.id.logistics_details_star_address)
    TextView logisticsDetailsStarAddress;
    @BindView(R.id.logistics_details_phone)
    TextView logisticsDetailsPhone;
    @BindView(R.id.logistics_details_brand)
    TextView logisticsDetailsBrand;
    @BindView(R.id.logistics_details_end_address)
    TextView logisticsDetailsEndAddress;
    @BindView(R.id.logistics_details_time)
    TextView logisticsDetailsTime;
    @BindView(R.id.logistics_details_end_freight)
    TextView logisticsDetailsEndFreight;
    @BindView(R.id.logistics_details_end_description)
    TextView logisticsDetailsEndDescription;
    @BindView(R.id.logistics_details_type)
    TextView logisticsDetailsType;
    @BindView(R.id.logistics_details_model)
    TextView logisticsDetailsModel;
    @BindView(R.id.logistics_details_refuse)
    Button logisticsDetailsRefuse;
    @BindView(R.id.logistics_details_agree)
    Button logisticsDetailsAgree;
    @BindView(R.id.logistics_details_logistics_providers)
    TextView logisticsDetailsLogisticsProviders;
    @BindView(R.id.logistics_details_logistics_phone)
    TextView logisticsDetailsLogisticsPhone;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_logistics_details_interface);
        getToolbarManager().setTitle("物流详情");
        Serializable entity = getIntent().getSerializableExtra("actionEntity");
        // instanceof is also false for null, so a missing extra takes this branch too.
        if (!(entity instanceof Logistics)) {
            App.toast("暂无物流信息");
            finish();
            return;
        }
        Logistics mLogistics = (Logistics) entity;
        logisticsDetailsName.setText(Text.format("联系人：%s", mLogistics.getName()));
        // append keeps any text the layout already gives this view and adds the label after it.
        // Hyphens are removed from the address, so "A-B" shows as "AB".
        logisticsDetailsStarAddress.append(Text.format("起点：%s", mLogistics.getStart().replace("-", "")));
        logisticsDetailsPhone.setText(Text.format("联系方式：%s", mLogistics.getTel()));
        // The end address gets the same append and hyphen removal as the start address.
        logisticsDetailsEndAddress.append(Text.format("终点：%s", mLogistics.getEnding().replace("-", "")));
        logisticsDetailsTime.setText(Text.format("交易时间：%s", mLogistics.getTradingTime()));
        // The cost is formatted by Utils.toMoneyStr and followed by the yuan unit.
        logisticsDetailsEndFreight.append(Text.format("运输费用：%s元", Utils.toMoneyStr(mLogistics.getCost())));
        // The title view and the description view both show getDesc.
        logisticsDetailsTitle.setText(mLogistics.getDesc());
        logisticsDetailsEndDescription.setText(mLogistics.getDesc());
        logisticsDetailsType.setText(mLogistics.getType());
    }

    /**
     * Both buttons open this order's quotes, where each quote is agreed to or refused.
     */
    @OnClick({R.id.logistics_details_refuse, R.id.logistics_details_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logistics_details_refuse:
            case R.id.logistics_details_agree:
                // Reads the extra again instead of keeping it from onInit, which finishes the
                // activity when the extra is not a Logistics.
                Logistics logistics = (Logistics) getIntent().getSerializableExtra("actionEntity");
                // The id is passed as a string, together with actionFlag 17 and type 0x0022,
                // whichever button was pressed.
                Action.with(this).putExtra("id", "" + logistics.getId()).putExtra("actionFlag", 17).putExtra("type", 0x0022).start(RepairInfoActivity.class);
                break;
        }
    }
}
