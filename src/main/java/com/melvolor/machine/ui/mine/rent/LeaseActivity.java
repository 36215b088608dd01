/*
 * Shows the user's own lease listings in three tabs: published, leased out and returned. Each tab
 * is a RecyclerFragment whose adapter binds LeaseInfo rows into the same item layout, with its own
 * labels, buttons and click targets. Every fragment refreshes through refreshData, which asks the
 * server for one list filtered by a sold value (-1, 1 or 2) and hands the whole result to the
 * fragment's RefreshManager with paging turned off. mFragments holds the fragments in tab order
 * and mPosition holds the selected tab; resuming the screen, switching tabs and a successful
 * server write all reload the fragment at mPosition. Row buttons open other screens with the row
 * or one of its fields as an extra, and the SN dialog posts a new SN for a row.
 */
package com.melvolor.machine.ui.mine.rent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.ui.cloud.CloudSnActivity;
import com.melvolor.machine.ui.dlg.DialogManger;
import com.melvolor.machine.ui.mine.SceneActivity;
import com.melvolor.machine.ui.mine.other.RepairRecordActivity;
import com.melvolor.machine.ui.mine.second.ContractActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;
import com.melvolor.machine.ui.publish.PublishLeaseActivity;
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
 * 我的出租
 */
public class LeaseActivity extends BaseTabActivity {
    /**
     * Holds the builder from the latest showAddSn call; each call replaces it with a new builder,
     * and only the dialog that builder creates is shown.
     */
    private AlertDialog.Builder builder;

    /**
     * Sets up the toolbar with a right-hand text action and the title, then builds the three tab
     * fragments. The text action opens PublishLeaseActivity with no entity.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        applyTopTab();
        applyDefaultToolbar(true);
        getToolbarManager().setText1Visible(true)
                .setText1("发布出租")
                .setText1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Action.with(v).start(PublishLeaseActivity.class);
                    }
                })
                .setTitle("我的出租");
        // These three calls must run before loadRootFragment and in this order. Each one appends
        // its fragment to mFragments, and the tabs read indices 0, 1 and 2 as published, leased
        // and returned.
        initPublishedFragment();
        initLeasedFragment();
        initReturnedFragment();
        // The tab labels follow the same order as the fragments: published, leased, returned.
        loadRootFragment(savedInstanceState, new Tab("已发布", mFragments.get(0)),
                new Tab("已出租", mFragments.get(1)),new Tab("已归还", mFragments.get(2)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only the visible tab each time the screen resumes, so changes made in a screen
        // opened from here show up without a manual pull. The other tabs reload when they are
        // selected.
        mFragments.get(mPosition).autoRefresh();
    }

    /**
     * Styles the top strip as text-only tabs with a rounded, accent-coloured indicator, and ties
     * tab changes to reloading.
     */
    @Override
    protected void onInitTab(TabLayout tab) {
        super.onInitTab(tab);
        ViewUtils.setMargins(tab, 0, 8, 0, 0);
        tab.setIconVisible(false);
        tab.setIndicatorStyle(2);
        tab.setIndicatorHeight(32);
        tab.setIndicatorWidth(70);
        tab.setIndicatorCornerRadius(16);
        tab.setIndicatorMargin(0, 8, 0, 0);
        tab.setTextsize(14);
        tab.setIndicatorColor(ResUtils.getColor(R.color.colorAccent));
        tab.setTextSelectColor(ResUtils.getColor(R.color.foreground));
        tab.setTextUnselectColor(ResUtils.getColor(R.color.text));
        tab.addOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab reloads its fragment before mPosition moves to it. mPosition is
                // the index that onResume, addBoxSn and againRelease later reload.
                mFragments.get(position).autoRefresh();
                mPosition = position;
            }
            @Override
            public void onTabReselect(int position) {
                // Tapping the current tab again also reloads it; mPosition already points at it.
                mFragments.get(position).autoRefresh();
            }
        });
    }
    /**
     * Index into mFragments of the selected tab. It starts at 0, the published tab, and changes
     * only in onTabSelect.
     */
    private int mPosition = 0;
    /**
     * Filled by the three init methods in tab order. The field initializer runs at construction,
     * so the list exists before onInit adds to it.
     */
    private List<RecyclerFragment<LeaseInfo>> mFragments = new ArrayList<>();

    // 已发布
    private void initPublishedFragment() {
        // In the published tab, btn1 and btn2 are made invisible and have no click case, so only
        // the edit and location buttons act.
        BaseQuickAdapter<LeaseInfo, ViewHolder> mAdapter = new BaseQuickAdapter<LeaseInfo, ViewHolder>(R.layout.item_mine_lease) {
            @Override
            protected void convert(ViewHolder holder, final LeaseInfo item) {
                // The lease is dereferenced without a null check here, so each published row must
                // carry one. Member 2 shows "商家"; any other value or a missing account shows "托管".
                holder.setText(R.id.item_name, "出租：" + item.getLease().getLessor())
                        .setText(R.id.item_status, "已发布")
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_price, Text.format("¥%s万/月", Utils.toMoneyStr(item.getPrice())))
                        .setText(R.id.item_location, item.getAddress())
                        .setText(R.id.item_duration, Text.format("%d小时", item.getUseTime()))
                        .setText(R.id.item_time, item.getBuyTime() + "年")
                        .setText(R.id.item_btn4, "查看位置")
                        .setText(R.id.item_btn3, "重新编辑")
                        .setText(R.id.item_other, item.getLease().getAccount() == null || item.getLease().getAccount().getMember() != 2 ? "托管" : "商家")
                        .setVisible(R.id.item_btn1, false)
                        .setVisible(R.id.item_btn2, false)
                        .setGone(R.id.item_other_add_sn,true)
                        .addOnClickListener(R.id.item_btn1)
                        .addOnClickListener(R.id.item_btn2)
                        .addOnClickListener(R.id.item_btn3)
                        .addOnClickListener(R.id.item_btn4)
                        .setText(R.id.item_other_add_sn, Text.isEmpty(item.getSn())?"添加sn":"SN号:"+item.getSn())
                        .getView(R.id.item_other_add_sn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only a row with no SN whose sign is not 2 opens the input
                                // dialog. A row with an SN, or with sign 2, opens CloudSnActivity
                                // with its SN, which for sign 2 can be empty.
                                if (Text.isEmpty(item.getSn())&&item.getSign()!=2) {
                                    showAddSn(item);
                                } else {
                                    Action.with(getActivity())
                                            .putExtra("actionFlag", item.getSn())
                                            .start(CloudSnActivity.class);
                                }
                            }
                        });
                // Passes the listing's image list and index 0 to ImageUtils for the thumbnail.
                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), item.getImages(), 0);
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_btn3:
                        LeaseInfo item = (LeaseInfo) mAdapter.getItem(position);
                        // Sends the whole row to PublishLeaseActivity, the same screen the toolbar
                        // action opens with no entity.
                        Action.with(getActivity()).putExtra("actionEntity", item).start(PublishLeaseActivity.class);
                        break;
                    case R.id.item_btn4:
                        // LocationActivity receives only the address string, as actionFlag.
                        Action.with(view)
                                .putExtra("actionFlag", mAdapter.getItem(position).getAddress())
                                .start(LocationActivity.class);
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a listing whose lease state is 1 opens the order screen; any other state
                // only shows a toast saying it can be viewed after review passes. The lease is
                // read here without a null check, as in convert.
                if (mAdapter.getItem(position).getLease().getState() == 1) {
                    // The cast to BaseGoods compiles because LeaseInfo is a BaseGoods subtype. The
                    // menus and self flag are set on the adapter's own row object before it is
                    // passed on, so they remain on that row afterwards.
                    BaseGoods item = (BaseGoods) mAdapter.getItem(position);
                    item.setMenus(new int[]{0});
                    item.setSelf(true);
                    Action.with(view).putExtra("actionEntity", item)
                            .start(OrderActivity.class);
                } else {
                    App.toast("审核通过后才可查看");
                }
            }
        });
        // Every tab builds the same fragment shape: no toolbar, its own adapter, and a decoration
        // of size 8 that is also drawn above the first row.
        RecyclerFragment<LeaseInfo> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(mAdapter);
        ItemDecoration itemDeco = new ItemDecoration().setDecorationSize(8).setTopVisible(true);
        fragment.setItemDecoration(itemDeco);
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                // The page number is ignored; every refresh reloads the full published list with
                // sold = -1.
                refreshData(mAdapter, manager, -1);

            }
        });
        mFragments.add(fragment);
    }

    // 已出租
    private void initLeasedFragment() {
        // Rows in the leased tab show the renter, and their four buttons switch on the row's sign
        // and isEmp values.
        BaseQuickAdapter<LeaseInfo, ViewHolder> mAdapter = new BaseQuickAdapter<LeaseInfo, ViewHolder>(R.layout.item_mine_lease) {
            @Override
            protected void convert(ViewHolder holder, LeaseInfo item) {
                // The renter is the first entry of the row's account list; a null or empty list
                // leaves no renter. A non-empty real name is used in preference to the plain name.
                Account renter = (item.getAccount() == null || item.getAccount().size() == 0) ? null : item.getAccount().get(0);
                String name = "";
                if (renter == null) {
                    name = "";
                } else if (!TextUtils.isEmpty(renter.getRealName())) {
                    name = renter.getRealName();
                } else {
                    name = renter.getName();
                }
                // Uses the same hosted/merchant rule as the published tab, applied to the lease's
                // account read once into acc.
                Account acc = item.getLease().getAccount();
                String other = acc == null || acc.getMember() != 2 ? "托管" : "商家";
                // An empty name clears the name line instead of showing the prefix alone.
                holder.setText(R.id.item_name, TextUtils.isEmpty(name) ? "" : "承租：" + name)
                        .setText(R.id.item_status, "已出租")
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_price, Text.format("¥%s万/月", Utils.toMoneyStr(item.getPrice())))
                        .setText(R.id.item_location, item.getAddress())
                        .setText(R.id.item_duration, Text.format("%d小时", item.getUseTime()))
                        .setText(R.id.item_time, item.getBuyTime() + "年")
                        .setText(R.id.item_btn1, (item.getSign() == 2) ? "现场管理人员" : "查看合同")
                        .setText(R.id.item_btn2, "查看报修")
                        .setText(R.id.item_btn3, (item.getIsEmp() == 6) ? "现场管理" : "未绑定")
                        .setText(R.id.item_btn4, (item.getSign() == 2) ? "查看报修" : "预计发布")
                        .setText(R.id.item_other, other)
                        .setVisible(R.id.item_btn2, item.getSign() == 2 ? false : true)
                        .setVisible(R.id.item_btn3, item.getSign() == 2 ? false : true)
                        .addOnClickListener(R.id.item_btn1)
                        .addOnClickListener(R.id.item_btn2)
                        .addOnClickListener(R.id.item_btn3)
                        .addOnClickListener(R.id.item_btn4);
                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), item.getImages(), 0);
                // The status text was set to 已出租 just above, so each row takes this first branch.
                if (((TextView) holder.getView(R.id.item_status)).getText().toString().equals("已出租")) {
                    holder.setText(R.id.item_other_add_sn, Text.isEmpty(item.getSn())?"添加sn":item.getSn());
                    // The SN chip shows the SN itself or 添加sn. setGone is passed false only for a
                    // row with sign 2 and no SN.
                    holder.setGone(R.id.item_other_add_sn,item.getSign() == 2&&Text.isEmpty(item.getSn())?false:true);
                    holder.getView(R.id.item_other_add_sn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the same dialog-or-CloudSnActivity rule as the published tab.
                            if(Text.isEmpty(item.getSn())&&item.getSign()!=2) {
                                showAddSn(item);
                            } else {
                                Action.with(getActivity())
                                        .putExtra("actionFlag", item.getSn())
                                        .start(CloudSnActivity.class);
                            }
                        }
                    });
                } else {
                    holder.setGone(R.id.item_other_add_sn,false);
                }
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read once up front. The cases below return early for sign 2 wherever
                // a button is hidden or relabelled for that sign.
                LeaseInfo item = (LeaseInfo) mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item_btn1:
                        // With sign 2 this button is labelled on-site manager but does nothing;
                        // otherwise it opens ContractActivity with the row.
                        if(item.getSign() == 2) {
                            return;
                        }
                        Action.with(getActivity())
                                .putExtra("actionEntity", (Serializable) mAdapter.getData().get(position))
                                .start(ContractActivity.class);
                        break;
                    case R.id.item_btn2:
                        // Repair records need isEmp 6, and the lease id goes in the lease extra.
                        // Any other isEmp value only shows a toast that no on-site manager has
                        // been added.
                        if (item.getIsEmp() == 6) {
                            Action.with(getActivity())
                                    .putExtra("lease", ((LeaseInfo) mAdapter.getItem(position)).getId())
                                    .start(RepairRecordActivity.class);
                        } else {
                            App.toast("未添加现场管理人员");
                        }
                        break;
                    case R.id.item_btn3:
                        if (item.getSign() == 2) {
                            return;
                        }
                        // When isEmp is not 6, the button is labelled unbound and StaffActivity
                        // receives the row's flag, its id as a string and this class as
                        // actionToClass. With isEmp 6, the row opens SceneActivity instead.
                        if (item.getIsEmp() != 6) {
                            Action.with(getActivity())
                                    .putExtra("actionFlag", item.getFlag())
                                    .putExtra("actionDeviceId", "" + item.getId())
                                    .putExtra("actionToClass", LeaseActivity.class)
                                    .start(StaffActivity.class);
                        } else {
                            Action.with(getActivity())
                                    .putExtra("actionEntity", (Serializable) mAdapter.getItem(position))
                                    .start(SceneActivity.class);
                        }
                        break;
                    case R.id.item_btn4:
                        // For sign 2 this button opens repair records, which btn2 does for other
                        // rows, and it skips btn2's isEmp check.
                        if (item.getSign() == 2) {
                            Action.with(getActivity())
                                    .putExtra("lease", ((LeaseInfo) mAdapter.getItem(position)).getId())
                                    .start(RepairRecordActivity.class);
                            return;
                        }
                        LeaseInfo leaseInfo = (LeaseInfo) mAdapter.getItem(position);
                        // Otherwise it opens an appointment dialog from DialogManger for this
                        // lease id. The callback only shows a toast on success or failure; no tab
                        // is reloaded.
                        DialogManger.createAppoint(getActivity(), leaseInfo.getId(), new Callback<NetData<Object>>() {
                            @Override
                            public void onSucceed(NetData<Object> data) {
                                App.toast("预计发布成功");
                            }

                            @Override
                            public void onFailed(String error) {
                                App.toast(error);
                            }
                        }).show();
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final BaseGoods item = (BaseGoods) mAdapter.getItem(position);
                // Sign 2 rows open nothing. Other rows get menus 3, 8, 5, 6 and order type and
                // status both set to 1 on the row object itself before OrderActivity opens.
                if (item.getSign() == 2) {
                    return;
                }
                item.setMenus(new int[]{3, 8, 5, 6});
                item.setOrderType(1);
                item.setOrderStatus(1);
                Action.with(view).putExtra("actionEntity", item).start(OrderActivity.class);
            }
        });
        RecyclerFragment<LeaseInfo> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(mAdapter);
        ItemDecoration itemDeco = new ItemDecoration().setDecorationSize(8).setTopVisible(true);
        fragment.setItemDecoration(itemDeco);
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                // sold = 1 loads the leased list, again with the page ignored.
                refreshData(mAdapter, manager, 1);
            }
        });
        mFragments.add(fragment);
    }

    /**
     * Shows a dialog for typing an SN and posts a non-empty entry through addBoxSn. The chip
     * handlers call it only for rows with no SN whose sign is not 2.
     */
    private void showAddSn(final LeaseInfo item) {
        final EditText editText = new EditText(getActivity());
        // Prefills the row's current SN and, a few lines below, moves the cursor to the end of
        // that text.
        editText.setText(item.getSn());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-\\/:;()$@\\\\.,?!'_。《》？|、+~#%=*^&";
        // The key listener, set after the input type, limits typed characters to the set above:
        // digits, Latin letters and the listed punctuation.
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        editText.setHint("请输入SN号");
        editText.setSelection(editText.getText().length());
        builder = new AlertDialog.Builder(getActivity()).setTitle("请输入sn号")
                .setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input sends nothing and only shows a toast asking for the SN.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            App.toast("请输入sn号");
                        } else {
                            // Sends the row id as a string together with the typed text as
                            // entered.
                            addBoxSn(String.valueOf(item.getId()), editText.getText().toString());
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    // 已归还
    private void initReturnedFragment() {
        // Rows in the returned tab show contract, location and republish buttons. btn3 is passed
        // false to setGone, and the SN chip is handled through the adapter's child-click listener
        // instead of a direct view listener.
        BaseQuickAdapter<LeaseInfo, ViewHolder> mAdapter = new BaseQuickAdapter<LeaseInfo, ViewHolder>(R.layout.item_mine_lease) {
            @Override
            protected void convert(ViewHolder holder, LeaseInfo item) {
                Account renter = (item.getAccount() == null || item.getAccount().size() == 0) ? null : item.getAccount().get(0);
                String name = "";
                if (renter == null) {
                    name = "";
                } else if (!TextUtils.isEmpty(renter.getRealName())) {
                    name = renter.getRealName();
                } else {
                    name = renter.getName();
                }
                Account acc = item.getLease().getAccount();
                String other = acc == null || acc.getMember() != 2 ? "托管" : "商家";
                holder.setText(R.id.item_name, Text.isEmpty(name) ? "" : "承租：" + name)
                        .setText(R.id.item_status, "已归还")
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_price, Text.format("¥%s万/月", Utils.toMoneyStr(item.getPrice())))
                        .setText(R.id.item_location, item.getAddress())
                        .setText(R.id.item_duration, Text.format("%d小时", item.getUseTime()))
                        .setText(R.id.item_time, item.getBuyTime() + "年")
                        .setText(R.id.item_btn1, "查看合同")
                        .setText(R.id.item_btn2, "查看位置")
                        .setText(R.id.item_btn4, "重新发布")
                        .setText(R.id.item_other, other)
                        .setGone(R.id.item_btn3, false)
                        .setGone(R.id.item_other_add_sn, Text.isEmpty(item.getSn())?false:true)
                        .setText(R.id.item_other_add_sn, item.getSn())
                        .addOnClickListener(R.id.item_btn1)
                        .addOnClickListener(R.id.item_btn2)
                        .addOnClickListener(R.id.item_btn3)
                        .addOnClickListener(R.id.item_btn4)
                        .addOnClickListener(R.id.item_other_add_sn);
                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), item.getImages(), 0);
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_btn1:
                        Action.with(getActivity())
                                .putExtra("actionEntity", (Serializable) mAdapter.getData().get(position))
                                .start(ContractActivity.class);
                        break;
                    case R.id.item_btn2:
                        Action.with(getActivity())
                                .putExtra("actionFlag", mAdapter.getItem(position).getAddress())
                                .start(LocationActivity.class);
                        break;
                    // Uses the same staff-or-scene routing on isEmp as the leased tab.
                    case R.id.item_btn3:
                        LeaseInfo item = (LeaseInfo) mAdapter.getItem(position);
                        if (item.getIsEmp() != 6) {
                            Action.with(getActivity())
                                    .putExtra("actionFlag", item.getFlag())
                                    .putExtra("actionDeviceId", "" + item.getId())
                                    .putExtra("actionToClass", LeaseActivity.class)
                                    .start(StaffActivity.class);
                        } else {
                            Action.with(getActivity())
                                    .putExtra("actionEntity", (Serializable) mAdapter.getItem(position))
                                    .start(SceneActivity.class);
                        }
                        break;
                    case R.id.item_btn4:
                        // Republishing opens PublishLeaseActivity with the row, the same entry the
                        // published tab uses for editing.
                        LeaseInfo info = (LeaseInfo) mAdapter.getItem(position);
                        Action.with(getActivity())
                                .putExtra("actionEntity", info)
                                .start(PublishLeaseActivity.class);
                        break;
                    // Reached because this tab registers the chip with addOnClickListener; it
                    // opens CloudSnActivity with the row's SN.
                    case R.id.item_other_add_sn:
                        Action.with(getActivity())
                                .putExtra("actionFlag", mAdapter.getItem(position).getSn())
                                .start(CloudSnActivity.class);
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LeaseInfo item = (LeaseInfo) mAdapter.getItem(position);
                // Menus 3, 0 and 7 are set on the row object before OrderActivity opens; this tab
                // sets no order type or status.
                item.setMenus(new int[]{3, 0, 7});
                Action.with(view).putExtra("actionEntity", item).start(OrderActivity.class);
            }
        });
        RecyclerFragment<LeaseInfo> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(mAdapter);
        ItemDecoration itemDeco = new ItemDecoration().setDecorationSize(8).setTopVisible(true);
        fragment.setItemDecoration(itemDeco);
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                // sold = 2 loads returned listings, with the page ignored.
                refreshData(mAdapter, manager, 2);
            }
        });
        mFragments.add(fragment);
    }

    // sold：-1 已发布，1 已出租，2 已归还
    private void refreshData(final BaseQuickAdapter<LeaseInfo, ViewHolder> mAdapter, final RefreshManager manager, int state) {
        Log.i("Test","=======>http://www.server.example/app//leaseInfor/mySellDevice?sold=" + state);
        OkUtils.toList(LeaseInfo.class).get("http://www.server.example/app//leaseInfor/mySellDevice")
                .extra(manager.getRefreshLayout())
                .params("sold",state)
                .execute(new Callback<NetData<List<LeaseInfo>>>() {
                    @Override
                    public void onSucceed(NetData<List<LeaseInfo>> data) {
                        manager.refreshSucceed(mAdapter, data.getData());
                        manager.setEnableLoadMore(false);
                    }

                    @Override
                    public void onFailed(String error) {
                        manager.refreshFailed();
                    }
                });
    }

    /**
     * Posts a row id and an SN with a loading indicator tied to this activity. On success it
     * reloads the selected tab, which is the tab whose row opened the dialog; on failure it shows
     * the error text in a toast.
     */
    private void addBoxSn(final String id, final String sn) {
        OkUtils.toObj().post("http://www.server.example/app//leaseDevice/addSN")
                .loading(this).params("id", id)
                .params("SN", sn)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        mFragments.get(mPosition).autoRefresh();
                    }
                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    /**
     * Posts a republish request for a listing id with a loading indicator. Success reloads the
     * selected tab, and failure shows the error text in a toast.
     */
    private void againRelease(long id) {
        OkUtils.toObj().post("http://www.server.example/app//leaseInfor/againRelease")
                .loading(this).params("id", id)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        mFragments.get(mPosition).autoRefresh();
                    }
                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }
}
