/*
 * Shows the user's sale listings in two tabbed lists, published and sold, each a RecyclerFragment
 * with its own BaseQuickAdapter. Both lists load from the same mySold endpoint through refreshData
 * and differ only in the sold parameter, -1 for published and 1 for sold. Load-more is switched
 * off, so every refresh replaces the whole list. mPosition tracks the selected tab, so onResume
 * and a successful SN submission refresh only the list at that position. Published rows can add an
 * SN, show the location, be re-edited or open the detail screen, while sold rows open the contract
 * or the order screen.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.Image;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.ui.cloud.CloudSnActivity;
import com.melvolor.machine.ui.home.DetailActivity;
import com.melvolor.machine.ui.mine.rent.LocationActivity;
import com.melvolor.machine.ui.mine.rent.OrderActivity;
import com.melvolor.machine.ui.publish.PublishSellActivity;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseTabActivity;
import com.ixvinia.android.ui.RecyclerFragment;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.ui.Tab;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.android.widget.TabLayout;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 我的出售
 * </pre>
 */
public class SaleActivity extends BaseTabActivity {
    /**
     * Index 0 holds the published list and index 1 the sold list; this order comes from the order
     * of the init calls in onInit, and tab positions and mPosition both index into it.
     */
    private List<RecyclerFragment<DeviceGoods>> mFragments = new ArrayList<>();
    /**
     * Position of the selected tab, starting at 0 (published); only onTabSelect changes it.
     */
    private int mPosition;

    /**
     * Holds the builder from the latest showAddSn call, replaced each time the dialog is opened.
     */
    private android.app.AlertDialog.Builder builder;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        applyTopTab();
        applyDefaultToolbar(true);
        getToolbarManager().setTitle("我的出售");
        // Both init methods must run before loadRootFragment, which reads mFragments.get(0) and
        // get(1); calling them in the other order would swap the contents of the two tabs.
        initPublishFragment();
        initSellFragment();
        loadRootFragment(savedInstanceState, new Tab("已发布", mFragments.get(0)),
                new Tab("已售出", mFragments.get(1)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the list at mPosition whenever the activity resumes; the other list
        // refreshes when its tab is selected.
        mFragments.get(mPosition).autoRefresh();
    }

    @Override
    protected void onInitTab(TabLayout tabLayout) {
        super.onInitTab(tabLayout);

        ViewUtils.setMargins(tabLayout, 0, 8, 0, 0);

        tabLayout.setIconVisible(false);
        tabLayout.setIndicatorStyle(2);
        tabLayout.setIndicatorHeight(32);
        tabLayout.setIndicatorWidth(70);
        tabLayout.setIndicatorCornerRadius(16);
        tabLayout.setIndicatorMargin(0, 8, 0, 0);
        tabLayout.setTextsize(14);
        tabLayout.setIndicatorColor(ResUtils.getColor(R.color.colorAccent));
        tabLayout.setTextSelectColor(ResUtils.getColor(R.color.foreground));
        tabLayout.setTextUnselectColor(ResUtils.getColor(R.color.text));
        tabLayout.addOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mFragments.get(position).autoRefresh();
                mPosition = position;
            }

            @Override
            public void onTabReselect(int position) {
                mFragments.get(position).autoRefresh();
            }
        });
    }

    /**
     * 已发布
     */
    private void initPublishFragment() {
        final BaseQuickAdapter<DeviceGoods, ViewHolder> adapter = new BaseQuickAdapter<DeviceGoods, ViewHolder>(R.layout.item_mine_sale) {

            @Override
            protected void convert(ViewHolder holder, DeviceGoods item) {
                // The tag is "商家" only when a consignee exists and getMember() returns 2; a null
                // consignee or any other member value gives "托管".
                Account consignee = item.getConsignee();
                String tag;
                if (consignee != null && consignee.getMember() == 2) {
                    tag = "商家";
                } else {
                    tag = "托管";
                }
                // Price reads as the money string plus "万/台". The SN view reads "添加sn" when the SN
                // is empty, otherwise "SN号:" followed by the SN. Click listeners are registered
                // for the SN view and buttons 2 and 3 only, so only these reach onItemChildClick.
                holder.setText(R.id.item_status, "已发布")
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_price, Text.format("¥%s万/台", Utils.toMoneyStr(item.getPrice())))
                        .setText(R.id.item_location, item.getAddress())
                        .setText(R.id.item_duration, Text.format("%d小时", item.getUseTime()))
                        .setText(R.id.item_time, item.getBuyTime() + "年")
                        .setText(R.id.item_btn2, "查看位置")
                        .setText(R.id.item_btn3, "重新编辑")
                        .setText(R.id.item_tag, tag)
                        .setGone(R.id.item_btn1, false)
                        .setGone(R.id.item_other_add_sn, true)
                        .setText(R.id.item_other_add_sn, Text.isEmpty(item.getSn()) ? "添加sn" : "SN号:" + item.getSn())
                        .addOnClickListener(R.id.item_other_add_sn)
                        .addOnClickListener(R.id.item_btn2)
                        .addOnClickListener(R.id.item_btn3);
                ImageUtils.setImage(holder.<ImageView>getView(R.id.item_img), item.getImages(), 0);

            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceGoods item = (DeviceGoods) adapter.getItem(position);
                // TextUtils.isEmpty also treats a null SN as empty, so a missing SN opens the add
                // dialog and an existing one opens CloudSnActivity with the SN as actionFlag.
                switch (view.getId()) {
                    case R.id.item_other_add_sn:
                        if (TextUtils.isEmpty(item.getSn())) {
                            showAddSn(item);
                        } else {
                            Action.with(getActivity()).putExtra("actionFlag", item.getSn()).start(CloudSnActivity.class);
                        }
                        break;
                    case R.id.item_btn2:
                        // Only the address string is passed to LocationActivity, not the whole
                        // item.
                        Action.with(getActivity()).putExtra("actionFlag", ((DeviceGoods) adapter.getItem(position)).getAddress())
                                .start(LocationActivity.class);
                        break;
                    case R.id.item_btn3:
                        // The whole item goes to PublishSellActivity as actionEntity for editing.
                        Action.with(getActivity()).putExtra("actionEntity", item).start(PublishSellActivity.class);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 防止用户未经审核就可以点击查看详情
                if (((DeviceGoods) adapter.getItem(position)).getSeller().getState() == 1) {
                    // The flags below are set on the adapter's own item object, so they stay on
                    // that row until the next refresh replaces the list. The seller is read
                    // without a null check, so getSeller() must not return null.
                    DeviceGoods item = (DeviceGoods) adapter.getItem(position);
                    item.setInfoType(2);
                    item.setSelf(true);
                    item.setMenus(new int[]{0,5});

                    // The detail screen receives the modified item plus actionFlag 1.
                    Action.with(getActivity()).putExtra("actionEntity", item).putExtra("actionFlag", 1).start(DetailActivity.class);
                } else {
                    App.toast("审核通过后才可查看");
                }
            }
        });
        RecyclerFragment<DeviceGoods> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        fragment.setItemDecoration(new ItemDecoration()
                .setDecorationSize(8)
                .setTopVisible(true));
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int pageIndex) {
                // pageIndex is ignored: every refresh asks for sold = -1 and load-more is then
                // disabled, so only one page is ever requested.
                refreshData(adapter, manager, -1);
                manager.setEnableLoadMore(false);
            }
        });
        mFragments.add(fragment);
    }

    //1是已出售
    private void initSellFragment() {
        final BaseQuickAdapter<DeviceGoods, ViewHolder> adapter = new BaseQuickAdapter<DeviceGoods, ViewHolder>(R.layout.item_mine_sale) {

            @Override
            protected void convert(ViewHolder holder, DeviceGoods item) {
                Account consignee = item.getConsignee();
                String tag;
                if (consignee != null && consignee.getMember() == 2) {
                    tag = "商家";
                } else {
                    tag = "托管";
                }
                // Same row layout as the published list, but the price has no "/台" suffix, button
                // 2 reads "查看合同", and no SN view or button 3 is bound.
                holder.setText(R.id.item_status, "已出售")
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_price, Text.format("¥%s万", Utils.toMoneyStr(item.getPrice())))
                        .setText(R.id.item_location, item.getAddress())
                        .setText(R.id.item_duration, Text.format("%d小时", item.getUseTime()))
                        .setText(R.id.item_time, item.getBuyTime() + "年")
                        .setText(R.id.item_btn2, "查看合同")
                        .setGone(R.id.item_btn1, false)
                        .setText(R.id.item_tag, tag)
                        .addOnClickListener(R.id.item_btn2);
                List<Image> images = item.getImages();
                // Only the first image is loaded, and only when the list is non-empty; getImages()
                // is assumed to be non-null. With no images the view is cleared and shows the
                // default picture.
                if (images.size() > 0) {
                    Glide.with(holder.itemView).load(images.get(0).getPath())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.bg_img_def)
                                    .error(R.drawable.bg_img_def))
                            .into((ImageView) holder.getView(R.id.item_img));
                } else {
                    Glide.with(holder.itemView).clear((ImageView) holder.getView(R.id.item_img));
                    ((ImageView) holder.getView(R.id.item_img)).setImageResource(R.drawable.bg_img_def);
                }
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_btn2:
                        // The adapter parameter is a raw type, so getItem returns Object; the cast
                        // selects the Serializable putExtra overload and passes the whole item.
                        Action.with(getActivity()).putExtra("actionEntity", (Serializable) adapter.getItem(position)).start(ContractActivity.class);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Before OrderActivity opens, the row's item gets menus {3}, order status 1 and
                // order type 4; these changes stay on the item until the list reloads.
                DeviceGoods item = ((DeviceGoods) adapter.getItem(position));
                item.setMenus(new int[]{3});
                item.setOrderStatus(1);
                item.setOrderType(4);
                Action.with(getActivity()).putExtra("actionEntity", item).start(OrderActivity.class);
            }
        });
        RecyclerFragment<DeviceGoods> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        fragment.setItemDecoration(new ItemDecoration()
                .setDecorationSize(8)
                .setTopVisible(true));
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int pageIndex) {
                manager.setEnableLoadMore(false);
                // Same request as the published list but with sold = 1; load-more is disabled here
                // before the request rather than after.
                refreshData(adapter, manager, 1);
            }
        });
        mFragments.add(fragment);
    }

    private void showAddSn(final DeviceGoods deviceGoods) {
        // The EditText is created for each call. Its prefill comes from getSn(), which the caller
        // has already found empty, so the field normally starts blank.
        final EditText editText = new EditText(getActivity());
        editText.setText(deviceGoods.getSn());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The key listener accepts only the characters in the given set, so any other typed
        // character is dropped.
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-\\/:;()$@\\\\.,?!'_。《》？|、+~#%=*^&"));
        editText.setHint("请输入SN号");
        // Puts the cursor after any prefilled text.
        editText.setSelection(editText.getText().length());
        builder = new AlertDialog.Builder(getActivity()).setTitle("请输入sn号")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Blank input only shows a toast and returns without calling addBoxSn; the
                        // dialog still closes, because AlertDialog buttons dismiss the dialog
                        // after their click handler runs.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            App.toast("请输入sn号");
                            return;
                        }
                        // The numeric item id is sent as a string together with the raw entered
                        // text.
                        addBoxSn(String.valueOf(deviceGoods.getId()), editText.getText().toString());
                        dialogInterface.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * Loads one of the two lists. sold chooses which one (-1 published, 1 sold), and the result is
     * handed to manager.refreshSucceed together with the adapter passed in, so each list fills
     * only its own adapter.
     */
    private void refreshData(final BaseQuickAdapter<DeviceGoods, ViewHolder> adapter, final RefreshManager manager, int sold) {
        OkUtils.toList(DeviceGoods.class).get("http://machine.example/app//sellingInfor/mySold")
                .extra(getRefreshManager().getRefreshLayout())
                .params("sold", sold)
                .execute(new Callback<NetData<List<DeviceGoods>>>() {
                    @Override
                    public void onSucceed(NetData<List<DeviceGoods>> data) {
                        manager.refreshSucceed(adapter, data.getData());
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure the message goes to manager.refreshFailed and the adapter is
                        // left unchanged.
                        manager.refreshFailed(message);
                    }
                });
    }

    /**
     * Posts the SN for one device, with a loading indicator bound to this activity. It is reached
     * only from the published list's dialog.
     */
    private void addBoxSn(String deviceId, String sn) {
        OkUtils.toObj().post("http://machine.example/app//device/addSN")
                .loading(this)
                .params("id", deviceId)
                .params("SN", sn)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        // Success refreshes the list at mPosition, which is the published list
                        // unless the user switched tabs while the request was running.
                        mFragments.get(mPosition).autoRefresh();
                    }

                    @Override
                    public void onFailed(String message) {
                        // Failure only shows the message; the row keeps showing "添加sn".
                        App.toast(message);
                    }
                });
    }

}
