/*
 * Shows one cloud-box order received from the list screen under the "actionEntity" extra. onInit
 * inflates the layout itself, fills the summary through a ViewHolder wrapper, and wires the
 * location link. It then writes the order number, payment method, consignee with phone, and
 * address into the detail text.
 */
package com.melvolor.machine.ui.mine.cloud;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Order;
import com.melvolor.machine.ui.mine.rent.LocationActivity;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;

public class OrderInfoActivity extends BaseActivity {

    @BindView(R.id.info_from)
    TextView mInfoFrom;
    @BindView(R.id.info_status)
    TextView mInfoStatus;
    @BindView(R.id.info_img)
    ImageView mInfoImg;
    @BindView(R.id.info_title)
    TextView mInfoTitle;
    @BindView(R.id.info_price)
    TextView mInfoPrice;
    @BindView(R.id.info_content)
    TextView mInfoContent;
    @BindView(R.id.info_num)
    TextView mInfoNum;
    @BindView(R.id.info_total)
    TextView mInfoTotal;
    @BindView(R.id.info_location)
    TextView mInfoLocation;
    @BindView(R.id.info_detail)
    TextView mInfoDetail;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        // The extra must be present, because order is dereferenced below with no null check.
        final Order order = (Order) getIntent().getSerializableExtra("actionEntity");
        View view = ResUtils.inflate(this, R.layout.activity_mine_order_info);
        setContentView(view);
        getToolbarManager().setTitle("云盒订单");
        ViewHolder holder = new ViewHolder(view);
        String content;
        if (order.getBoxs() != null) {
            content = order.getBoxs().getIntro();
        } else {
            content = null;
        }
        // Status is always shown as paid, matching the list, which opens this screen only for
        // state 2 orders. The second setGone on info_location overrides the first, so the link's
        // visibility follows whether the state is not 1. The total is recomputed as count times
        // unit price (2 items at 150 give 300) rather than read from the payment field the list
        // shows.
        holder.setText(R.id.info_from, "云机械官方")
                .setText(R.id.info_status, "已付款")
                .setText(R.id.info_title, order.getProduct())
                .setText(R.id.info_price, "¥" + order.getPrice())
                .setText(R.id.info_location, "查看位置")
                .setGone(R.id.info_location,false)
                .setText(R.id.info_content, content)
                .setText(R.id.info_num, Text.format("共%d件商品", order.getTotal()))
                .setText(R.id.info_total, "合计¥" + (order.getTotal() * order.getPrice()))
                .setGone(R.id.info_location, order.getState() != 1);
        // Passes the delivery address text to LocationActivity under "actionFlag".
        holder.getView(R.id.info_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(v)
                        .putExtra("actionFlag", order.getAddress())
                        .start(LocationActivity.class);
            }
        });
        ImageUtils.setImage((ImageView) holder.getView(R.id.info_img), order.getImgs(), 0);

        // Builds four lines: setText starts fresh, each append adds one line, and only the last
        // line has no trailing newline; mInfoDetail must already be bound here.
        mInfoDetail.setText(Text.format("订单号：%s\n", order.getNum()));
        mInfoDetail.append(Text.format("付款方式：%s\n", order.getPay()));
        mInfoDetail.append(Text.format("收货人：%s\n", order.getConsignee() + " " + order.getTel()));
        mInfoDetail.append(Text.format("收货地址：%s", order.getAddress()));
    }

}
