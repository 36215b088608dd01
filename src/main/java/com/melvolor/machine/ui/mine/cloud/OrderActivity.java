/*
 * Lists the user's cloud-box orders on a pull-to-refresh screen, and lets them pay, attach an SN
 * number, or open an order's details. onInit sets up the list and triggers the first load through
 * the refresh callback, which calls refreshData to fetch every order and replace the adapter data.
 * Each row is bound in convert, where the order state and a 30-minute payment window decide the
 * status text and which buttons show. Entering an SN posts it through addBoxSn, and a successful
 * post reloads the whole list through refreshData again.
 */
package com.melvolor.machine.ui.mine.cloud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Order;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.cloud.CloudPayOkActivity;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

public class OrderActivity extends BaseRefreshActivity<Order> {

    /**
     * Holds the most recent SN dialog builder; each tap on an SN button overwrites it with a new
     * one.
     */
    private AlertDialog.Builder builder;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("云盒订单");
        // Spaces rows with a decoration size of 8, including a gap above the first row.
        setItemDecoration(new ItemDecoration().setDecorationSize(8).setTopVisible(true));
        // autoRefresh starts the first load as soon as the screen opens; the page number is
        // ignored because refreshData always fetches the full list.
        getRefreshManager().setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshData();
            }
        }).autoRefresh();
    }

    @Override
    public BaseQuickAdapter<Order, ? extends ViewHolder> bindAdapter() {

        BaseQuickAdapter<Order, ViewHolder> adapter = new BaseQuickAdapter<Order, ViewHolder>(R.layout.item_mine_order) {
            @Override
            protected void convert(ViewHolder holder, final Order item) {
                // Intro text of the attached box, or null when the order has none, so the row then
                // shows no description.
                final String content;
                if (item.getBoxs() != null) {
                    content = item.getBoxs().getIntro();
                } else {
                    content = null;
                }
                long nowTime = System.currentTimeMillis();
                long payTime = item.getTimeStam();
                // an unpaid order expires 30 minutes after its timestamp (the payment window)
                final boolean isOver = item.getState() == 1 && (payTime + 1000 * 60 * 30) - nowTime < 0;

                // State 1 reads as unpaid, or as expired once the window has passed; any other
                // state reads as paid. For example, an unpaid order stamped at 10:00 reads expired
                // at 10:31 and its pay button is hidden, so the pay button shows only for unpaid,
                // unexpired orders. The SN label is blank when the order has no SN.
                holder.setText(R.id.item_from, "云机械官方")
                        .setText(R.id.item_status, isOver ? "已过期" : item.getState() == 1 ? "未付款" : "已付款")
                        .setText(R.id.item_title, item.getProduct())
                        .setText(R.id.item_price, "¥" + item.getPrice())
                        .setText(R.id.item_location, "去支付")
                        .setText(R.id.item_content, content)
                        .setText(R.id.tv_sn_id, TextUtils.isEmpty(item.getSn()) ? "" : "SN:" + item.getSn())
                        .setText(R.id.item_num, Text.format("共%d件商品", item.getTotal()))
                        .setText(R.id.item_total, "合计¥" + item.getPayment())
                        .setVisible(R.id.item_location, isOver ? false : item.getState() == 1)
                        .addOnClickListener(R.id.tv_sn_id)
                        .addOnClickListener(R.id.item_location);

                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), item.getImgs(), 0);

                // Rows are recycled, so the row and SN-button listeners left by a previous order
                // are cleared before this order decides which ones to set.
                holder.itemView.setOnClickListener(null);
                holder.getView(R.id.item_location_add_sn).setOnClickListener(null);
                // A non-2 order that already has an SN hides both the SN button and the pay
                // button; returning here leaves the row itself with no click listener.
                if ((item.getState() != 2 && item.getSn() != null)) {
                    holder.setGone(R.id.item_location_add_sn, false);
                    holder.setGone(R.id.item_location, false);
                    return;
                } else {
                    // A non-2 order without an SN keeps the pay button as set above and, again,
                    // gets no row click.
                    if (item.getState() != 2) {
                        return;
                    }
                    // Only state 2 orders reach this point: the pay button is hidden and the SN
                    // button shows the current SN or a prompt to add one.
                    holder.setVisible(R.id.item_location_add_sn, true);
                    holder.setGone(R.id.item_location, false);
                    holder.setText(R.id.item_location_add_sn, TextUtils.isEmpty(item.getSn()) ? "添加sn号" : "SN号:" + item.getSn());
                    holder.getView(R.id.item_location_add_sn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh EditText is built on each tap, hinting with the existing SN
                            // when there is one.
                            final EditText editText = new EditText(getActivity());
                            editText.setHint(TextUtils.isEmpty(item.getSn()) ? "请输入SN号" : "SN号:" + item.getSn());
                            builder = new AlertDialog.Builder(getActivity())
                                    .setTitle("请输入sn号")
                                    .setView(editText)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Blank input only shows a toast; otherwise the row
                                            // label is updated at once, the SN is sent, and a
                                            // successful reply reloads the list.
                                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                                App.toast("请输入sn号");
                                            } else {
                                                holder.setText(R.id.item_location_add_sn, editText.getText().toString());
                                                addBoxSn(String.valueOf(item.getId()), editText.getText().toString());
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                            builder.create().show();
                        }
                    });
                }
                // Only state 2 rows get here, and since isOver needs state 1, both checks pass, so
                // tapping the row opens OrderInfoActivity with this order under "actionEntity".
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isOver) {
                            if (item.getState() != 1) {
                                Action.with(getActivity())
                                        .putExtra("actionEntity", item)
                                        .start(OrderInfoActivity.class);
                            }
                        }
                    }
                });

            }
        };

        // Handles the two child views registered in convert: the pay button opens
        // CloudPayOkActivity with the tapped order, and the SN label switches MainActivity to
        // fragment 1 and closes this screen.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_location:
                        Action.with(OrderActivity.this)
                                .putExtra("actionEntity", (Order) adapter.getItem(position))
                                .start(CloudPayOkActivity.class);
                        break;
                    case R.id.tv_sn_id:
                        // The static MainActivity.sInstance is dereferenced directly, so a
                        // MainActivity instance must already be set when this label is tapped.
                        MainActivity.sInstance.showFragment(1);
                        finish();
                        break;
                }
            }
        });
        return adapter;
    }

    /**
     * There is no paging: every refresh requests the whole order list and replaces all rows with
     * the result.
     */
    private void refreshData() {
        OkUtils.toList(Order.class)
                .tag(this)
                .get("http://www.app.example/zhjibao//boxOrder/myBoxOrder")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<Order>>>() {
                    @Override
                    public void onSucceed(NetData<List<Order>> data) {
                        // On success, the refresh indicator is closed before the list is swapped;
                        // on failure, only the indicator is closed and the old rows remain.
                        getRefreshManager().refreshSucceed();
                        mAdapter.setNewData(data.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }


    /**
     * Posts the order id and the entered SN; success reloads the list so the row reflects the
     * server, and failure shows the server's message as a toast.
     */
    private void addBoxSn(String id, String sn) {
        OkUtils.toObj()
                .post("http://www.app.example/zhjibao//boxOrder/addSN")
                .loading(this)
                .params("id", id)
                .params("SN", sn)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        refreshData();
                    }

                    @Override
                    public void onFailed(String msg) {
                        App.toast(msg);
                    }
                });
    }
}
