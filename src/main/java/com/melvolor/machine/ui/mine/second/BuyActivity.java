/*
 * Lists the current user's second-hand purchases in a pull-to-refresh list, reloading it from the
 * server each time the screen resumes. Each row shows seller, order number, price, machine details
 * and an SN label. Tapping the row opens purchase order details, and two row buttons open the
 * machine's location or its contract. Tapping the SN label opens a dialog whose confirmed text is
 * posted through addBoxSn, and a successful post triggers another full refresh. Both SN dialog
 * paths write the shared builder field, which holds only the most recently built dialog.
 */
package com.melvolor.machine.ui.mine.second;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.Image;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.remote.MyBuy;
import com.melvolor.machine.ui.mine.rent.LocationActivity;
import com.melvolor.machine.ui.mine.rent.PurchaseOrderDetailsActivity;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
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

public class BuyActivity extends BaseRefreshActivity<MyBuy> {

    /**
     * Reassigned each time an SN dialog is built and used right away to create and show that
     * dialog.
     */
    private AlertDialog.Builder builder;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("我的购买");
        setItemDecoration(new ItemDecoration().setDecorationSize(8).setTopVisible(true));
        // Load-more is off and refreshData ignores the page number, so each refresh replaces the
        // whole list.
        getRefreshManager().setEnableLoadMore(false).setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also happens here, because onInit registers the callback without starting
        // a refresh; coming back from the order, location or contract screens reloads the list
        // too.
        getRefreshManager().autoRefresh();
    }

    @Override
    public BaseQuickAdapter<MyBuy, ? extends ViewHolder> bindAdapter() {
        BaseQuickAdapter<MyBuy, ViewHolder> adapter = new BaseQuickAdapter<MyBuy, ViewHolder>(R.layout.item_mine_buy) {

            @Override
            protected void convert(ViewHolder holder, final MyBuy item) {
                // Keeps the first seven characters and splits them on '-', so an update time
                // beginning YYYY-MM is shown as YYYY年MM月; the time must be at least seven
                // characters long with a '-' inside them, or this line or the next throws.
                String time = item.getUpdateTime().substring(0, 7);
                String[] split = time.split("-");
                time = split[0] + "年" + split[1] + "月";
                Account consignee = item.getDevice().getConsignee();
                String tag = "托管";
                // Only a non-null consignee whose member value is 2 switches the label to 商家; a
                // missing consignee or any other value keeps 托管.
                if (consignee != null && consignee.getMember() == 2) {
                    tag = "商家";
                }
                // Buttons 1 and 2 are hidden, and only buttons 3 and 4 are registered for child
                // clicks, which the listener below routes; the SN label shows the device SN, or an
                // add prompt when that SN is empty.
                holder.setText(R.id.item_buy, "出售：" + item.getBusiness().getRealName())
                        .setText(R.id.item_order, "订单号：" + item.getNum())
                        .setText(R.id.item_title, item.getDevice().getBrand())
                        .setText(R.id.item_price, Text.format("¥%s万/台", Utils.toMoneyStr(item.getPrice())))
                        .setText(R.id.item_location, item.getDevice().getAddress())
                        .setText(R.id.item_duration, item.getDevice().getUseTime() + "小时")
                        .setText(R.id.item_time, time)
                        .setText(R.id.item_btn3, "查看位置")
                        .setText(R.id.item_btn4, "查看合同")
                        .setText(R.id.item_tag, tag)
                        .setVisible(R.id.item_btn1, false)
                        .setVisible(R.id.item_btn2, false)
                        .setGone(R.id.item_tag_add_sn,true)
                        .setText(R.id.item_tag_add_sn, TextUtils.isEmpty(item.getDevice().getSn()) ? "添加sn" : "SN号:" + item.getDevice().getSn())
                        .addOnClickListener(R.id.item_btn3)
                        .addOnClickListener(R.id.item_btn4)
                        .getView(R.id.item_tag_add_sn)
                        .setOnClickListener(new View.OnClickListener() {
                            // This listener is set directly on the SN view, so it bypasses the
                            // adapter's child-click routing and captures this row's item and
                            // holder.
                            @Override
                            public void onClick(View v) {
                                final EditText editText = new EditText(getActivity());
                                editText.setHint(TextUtils.isEmpty(item.getSn()) ? "请输入SN号" : "SN号:" + item.getSn());
                                builder = new AlertDialog.Builder(getActivity()).setTitle("请输入sn号")
                                        .setView(editText)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Empty input only shows a toast; AlertDialog still
                                                // closes after any positive-button click, so the
                                                // user must tap the label again.
                                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                                    App.toast("请输入sn号");
                                                } else {
                                                    // The typed SN is written into the row at once,
                                                    // before the server replies; a successful post then
                                                    // refreshes the list from server data.
                                                    holder.setText(R.id.item_location_add_sn,editText.getText().toString());
                                                    // The device id, not the order number, is sent
                                                    // together with the SN.
                                                    addBoxSn(String.valueOf(item.getDevice().getId()), editText.getText().toString());
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                builder.create().show();
                            }
                        });
                List<Image> images = item.getDevice().getImages();
                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), images, 0);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sets fixed info type, menus, buy flag, order type and status on the row's device
                // entity before passing it as actionEntity to the order details screen.
                DeviceGoods ds = ((MyBuy) adapter.getItem(position)).getDevice();
                ds.setInfoType(3);
                ds.setMenus(new int[]{3,0});
                ds.setBuy(true);
                ds.setOrderType(5);
                ds.setOrderStatus(1);
                Action.with(getActivity()).putExtra("actionEntity",
                        ds).start(PurchaseOrderDetailsActivity.class);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter data directly; item_btn3 passes the address as
                // actionFlag to the location screen, and item_btn4 passes the device to
                // ContractActivity, which uses it when no contract id is given.
                MyBuy data = (MyBuy) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.item_btn3:
                        Action.with(getActivity()).putExtra("actionFlag", data.getDevice().getAddress()).start(LocationActivity.class);
                        break;
                    case R.id.item_btn4:
                        Action.with(getActivity()).putExtra("actionEntity", data.getDevice()).start(ContractActivity.class);
                        break;
                }
            }
        });
        return adapter;
    }

    /**
     * Builds an SN dialog prefilled with the device's current SN and the cursor at its end. The
     * key listener limits typing to the characters in the listed set. A non-empty value is posted
     * for the device's id, and empty input only toasts.
     */
    private void showAddSn(final DeviceGoods item) {
        final EditText editText = new EditText(getActivity());
        editText.setText(item.getSn());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setKeyListener(DigitsKeyListener.getInstance(
                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-\\/:;()$@\\\\.,?!'_。《》？|、+~#%=*^&"));
        editText.setHint("请输入SN号");
        editText.setSelection(editText.getText().length());
        builder = new AlertDialog.Builder(getActivity()).setTitle("请输入sn号")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            App.toast("请输入sn号");
                        } else {
                            addBoxSn(String.valueOf(item.getId()), editText.getText().toString());
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Fetches the full purchase list with the refresh layout passed as extra; on success
     * refreshSucceed receives both the adapter and the list, and on failure the message goes to
     * refreshFailed.
     */
    private void refreshData() {

        OkUtils.toList(MyBuy.class)
                .get("http://www.backend.example/app//secondhandOrder/mybuy")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<MyBuy>>>() {
                    @Override
                    public void onSucceed(NetData<List<MyBuy>> data) {
                        getRefreshManager().refreshSucceed(mAdapter, data.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed(msg);
                    }
                });
    }

    /**
     * Posts the id and SN while showing a loading indicator tied to this activity; success reloads
     * the list through autoRefresh, and failure only toasts the error, leaving any text already
     * written into the row.
     */
    private void addBoxSn(String id, String sn) {
        OkUtils.toObj().post("http://www.backend.example/app//device/addSN")
                .loading(this)
                .params("id", id)
                .params("SN", sn)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        getRefreshManager().autoRefresh();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        App.toast(errorMsg);
                    }
                });

    }

}
