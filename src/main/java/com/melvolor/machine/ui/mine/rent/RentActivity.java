/*
 * Shows the user's leases in two tabs, current and returned, each a RecyclerFragment with its own
 * BaseQuickAdapter over LeaseInfo rows. Both fragments are built in onInit before
 * loadRootFragment, so mFragments holds the current list at index 0 and the returned list at index
 * 1, matching the tab order. Each fragment's refresh callback calls refreshData, which requests
 * the lease list with a sold value of 1 or 2 and hands the result to that fragment's adapter. The
 * tab listener and onResume share mPosition, so coming back to the screen reloads whichever tab
 * was last selected.
 */
package com.melvolor.machine.ui.mine.rent;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.ui.cloud.CloudSnActivity;
import com.melvolor.machine.ui.mine.SceneActivity;
import com.melvolor.machine.ui.mine.other.RepairRecordActivity;
import com.melvolor.machine.ui.mine.second.ContractActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;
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

import java.util.ArrayList;
import java.util.List;

public class RentActivity extends BaseTabActivity {

    /**
     * Filled by initRentingFragment and then initReturnedFragment; the index order must match the
     * Tab order given to loadRootFragment and the positions reported by the tab listener.
     */
    private List<RecyclerFragment<LeaseInfo>> mFragments = new ArrayList<>();
    private int mPosition = 0; // 保存当前选项卡的位置

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        applyTopTab();
        applyDefaultToolbar(true);
        getToolbarManager().setTitle("我的租赁");
        // Both calls must run before loadRootFragment, which reads mFragments by index; swapping
        // them would swap the lists shown under the two tab titles.
        initRentingFragment();
        initReturnedFragment();
        loadRootFragment(savedInstanceState,
                new Tab("租赁中", mFragments.get(0)),
                new Tab("已归还", mFragments.get(1)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the tab at mPosition is refreshed; mPosition starts at 0, so the first resume loads
        // the current-lease list, and returning from a contract, repair or order screen reloads
        // the visible list.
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
        // The corner radius of 16 is half the indicator height of 32, which gives the indicator
        // fully rounded ends.
        tabLayout.setIndicatorCornerRadius(16);
        tabLayout.setIndicatorMargin(0, 8, 0, 0);
        tabLayout.setTextsize(14);
        tabLayout.setIndicatorColor(ResUtils.getColor(R.color.colorAccent));
        tabLayout.setTextSelectColor(ResUtils.getColor(R.color.foreground));
        tabLayout.setTextUnselectColor(ResUtils.getColor(R.color.text));
        // Selecting and reselecting both reload the tab's list, but only onTabSelect updates
        // mPosition, since a reselect does not change the position.
        tabLayout.addOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mFragments.get(position).autoRefresh(); // 当选项卡位置改变时刷新数据
                mPosition = position; // 保存点击的位置
            }

            @Override
            public void onTabReselect(int position) {
                mFragments.get(position).autoRefresh(); // 重新选中选项卡时刷新数据
            }
        });
    }

    /**
     * 租赁中
     */
    private void initRentingFragment() {
        // Both button labels and button visibility depend on getSign() and getIsEmp(). btn4 reads
        // repair records when sign is 2, site management when sign is not 2 and isEmp is 5, and
        // unbound otherwise; for example sign 1 with isEmp 3 gives unbound. btn1, btn2 and btn3
        // switch visibility on whether sign equals 2, and the serial view switches on whether
        // getSn() is empty.
        BaseQuickAdapter<LeaseInfo, ViewHolder> adapter = new BaseQuickAdapter<LeaseInfo, ViewHolder>(R.layout.item_mine_lease) {
            @Override
            protected void convert(ViewHolder holder, LeaseInfo info) {
                // getLease() must be non-null because its lessor is read directly; the price is
                // the toMoneyStr string followed by ten-thousand per month.
                holder.setText(R.id.item_name, "出租：" + info.getLease().getLessor())
                        .setText(R.id.item_status,"租赁中")
                        .setText(R.id.item_title, info.getTitle())
                        .setText(R.id.item_price, Text.format("¥%s万/月", Utils.toMoneyStr(info.getPrice())))
                        .setText(R.id.item_location, info.getAddress())
                        .setText(R.id.item_duration, info.getUseTime() + "小时")
                        .setText(R.id.item_time, info.getBuyTime() + "年")
                        .setText(R.id.item_btn2, "查看合同")
                        .setText(R.id.item_btn3, "查看报修")
                        .setText(R.id.item_btn4,  info.getSign() == 2? "查看报修" : info.getIsEmp() == 5 ?"现场管理" :"未绑定")
                        .setText(R.id.item_other, info.getMember() == 2 ? "商家" : "托管")
                        .setVisible(R.id.item_btn1, info.getSign() == 2)
                        .setBackgroundColor(R.id.item_btn1, getResources().getColor(R.color.white))
                        .setText(R.id.item_btn1, "现场管理人员")
                        .setGone(R.id.item_btn2, info.getSign() != 2)
                        .setVisible(R.id.item_btn3, info.getSign() != 2)
                        .setVisible(R.id.item_btn4, true)
                        .setGone(R.id.item_other_add_sn, !Text.isEmpty(info.getSn()))
                        .setText(R.id.item_other_add_sn, info.getSn())
                        .addOnClickListener(R.id.item_btn2)
                        .addOnClickListener(R.id.item_btn3)
                        .addOnClickListener(R.id.item_btn4)
                        .addOnClickListener(R.id.item_other_add_sn);
                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), info.getImages(), 0);
            }
        };

        // Child clicks only come from the four views registered with addOnClickListener in
        // convert; the switch routes each one by view id.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_btn2:
                        // 查看合同
                        LeaseInfo leaseInfo = adapter.getItem(position);
                        Action.with(getActivity())
                                .putExtra("see_contract_key", leaseInfo.getId())
                                .start(ContractActivity.class);
                        break;
                    case R.id.item_btn3:
                        // 查看报修
                        if (adapter.getItem(position).getIsEmp() == 5){
                            Action.with(getActivity())
                                    .putExtra("lease", adapter.getItem(position).getId())
                                    .start(RepairRecordActivity.class);
                        }else {
                            App.toast("未添加现场管理人员");
                        }

                        break;
                    case R.id.item_btn4:
                        // 查看报修、现场管理或绑定人员
                        LeaseInfo leaseInfo1 = adapter.getItem(position);

                        // The handling mirrors the btn4 label chosen in convert. Sign 2 opens
                        // repair records and returns at once. Otherwise, isEmp 5 opens
                        // SceneActivity with the whole LeaseInfo, and any other value opens
                        // StaffActivity with the flag, the id as a string and this class as
                        // actionToClass.
                        if(leaseInfo1.getSign() == 2) {
                            Action.with(getActivity())
                                    .putExtra("lease", adapter.getItem(position).getId())
                                    .start(RepairRecordActivity.class);
                            return;
                        }

                        if (leaseInfo1.getIsEmp() == 5) {
                            Action.with(getActivity())
                                    .putExtra("actionEntity", adapter.getItem(position))
                                    .start(SceneActivity.class);
                        }else {
                            Action.with(getActivity())
                                    .putExtra("actionFlag", leaseInfo1.getFlag())
                                    .putExtra("actionDeviceId", leaseInfo1.getId() + "")
                                    .putExtra("actionToClass", RentActivity.class)
                                    .start(StaffActivity.class);
                        }
                        break;
                   case R.id.item_other_add_sn:
                       // The serial from getSn() goes under the actionFlag key, the same key
                       // StaffActivity receives the flag under.
                       Action.with(getActivity())
                               .putExtra("actionFlag", adapter.getItem(position).getSn())
                               .start(CloudSnActivity.class);
                       break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The tapped item is changed in place, so these values stay on the adapter's
                // object until the next refresh replaces the list.
                LeaseInfo leaseInfo = adapter.getItem(position);
                // 设置订单状态和类型
                leaseInfo.setOrderStatus(1);
                leaseInfo.setOrderType(2);
                leaseInfo.setMenus(new int[]{8, 5});
                Action.with(view).putExtra("actionEntity", leaseInfo).start(OrderActivity.class);
            }
        });

        RecyclerFragment<LeaseInfo> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        fragment.setItemDecoration(new ItemDecoration().setDecorationSize(8).setTopVisible(true));
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                // The page argument is ignored. Every refresh requests the whole list with sold
                // set to 1, the value this tab uses for current leases.
                refreshData(adapter, manager, 1);
            }
        });

        mFragments.add(fragment);
    }

    /**
     * 已归还
     */
    private void initReturnedFragment() {
        // Returned rows reuse the lease layout. btn1 becomes the contract button, btn3 is made
        // invisible so it keeps its space, and btn2 is removed from the layout. btn4 becomes a
        // plain right-aligned label showing the return time.
        BaseQuickAdapter<LeaseInfo, ViewHolder> adapter = new BaseQuickAdapter<LeaseInfo, ViewHolder>(R.layout.item_mine_lease) {
            @Override
            protected void convert(ViewHolder holder, LeaseInfo info) {
                holder.setText(R.id.item_name, "出租：" + info.getLease().getLessor())
                        .setText(R.id.item_status, "已归还")
                        .setText(R.id.item_title, info.getTitle())
                        .setText(R.id.item_price, Text.format("¥%s万/月", Utils.toMoneyStr(info.getPrice())))
                        .setText(R.id.item_location, info.getAddress())
                        .setText(R.id.item_duration, info.getUseTime() + "小时")
                        .setText(R.id.item_time, info.getBuyTime() + "年")
                        .setText(R.id.item_btn4, "归还时间：" + info.getEndTime())
                        .setText(R.id.item_other, info.getMember() == 2 ? "商家" : "托管")
                        .setText(R.id.item_btn1, "查看合同")
                        .setImageResource(R.id.item_img, R.drawable.test1)
                        .addOnClickListener(R.id.item_btn1)
                        .addOnClickListener(R.id.item_btn2)
                        .addOnClickListener(R.id.item_btn3)
                        .addOnClickListener(R.id.item_btn4);
                holder.getView(R.id.item_btn3).setVisibility(View.INVISIBLE);
                holder.getView(R.id.item_btn2).setVisibility(View.GONE);
                TextView orderReturn = holder.getView(R.id.item_btn4);
                // Removing the background and padding makes btn4 render as text instead of a
                // button; the adapter still registers it as clickable.
                orderReturn.setBackground(null);
                orderReturn.setPadding(0, 0, 0, 0);
                orderReturn.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                // getImages() must not be null here, since only its size is checked. With no
                // images the view is cleared and shows the default picture.
                if (info.getImages().size() > 0){
                    Glide.with(holder.itemView).load(info.getImages().get(0).getPath()).into((ImageView) holder.getView(R.id.item_img));
                } else {
                    // Clearing cancels any Glide load still pending from the row this recycled
                    // holder showed before, so an old picture cannot replace the default one
                    // afterwards.
                    Glide.with(holder.itemView).clear((ImageView) holder.getView(R.id.item_img));
                    ((ImageView) holder.getView(R.id.item_img)).setImageResource(R.drawable.bg_img_def);
                }
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                LeaseInfo leaseInfo = adapter.getItem(position);
                // 设置订单状态和类型
                leaseInfo.setOrderStatus(2);
                leaseInfo.setOrderType(2);
                Action.with(view).putExtra("actionEntity", leaseInfo).start(OrderActivity.class);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                switch (view.getId()) {
                    // Only btn1 navigates; btn2 to btn4 are registered in convert but reach the
                    // default case and do nothing.
                    case R.id.item_btn1:
                        LeaseInfo leaseInfo = adapter.getItem(position);
                        Action.with(getActivity())
                                .putExtra("see_contract_key", leaseInfo.getId())
                                .start(ContractActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

        ItemDecoration itemDecoration = new ItemDecoration().setDecorationSize(8).setTopVisible(true);
        RecyclerFragment<LeaseInfo> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        fragment.setItemDecoration(itemDecoration);
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                // sold 2 selects the returned leases; the page number is ignored here too.
                refreshData(adapter, manager, 2);
            }
        });

        mFragments.add(fragment);
    }

    /**
     * Loads the whole list in one GET request, sending sold as a parameter to choose which set is
     * returned. The view passed to extra comes from the activity's getRefreshManager(), not the
     * manager argument. On success the rows go to the adapter through refreshSucceed and load-more
     * is turned off; on failure only refreshFailed is called.
     */
    private void refreshData(BaseQuickAdapter<LeaseInfo, ViewHolder> adapter, RefreshManager manager, int sold) {
        OkUtils.toList(LeaseInfo.class)
                .get("http://api.example/app//leaseInfor/myLease")
                .extra(getRefreshManager().getRefreshLayout())
                .params("sold", sold)
                .execute(new Callback<NetData<List<LeaseInfo>>>() {
                    @Override
                    public void onSucceed(NetData<List<LeaseInfo>> data) {
                        manager.refreshSucceed(adapter, data.getData());
                        // 只有一页数据，关闭加载更多
                        manager.setEnableLoadMore(false);
                    }

                    @Override
                    public void onFailed(String message) {
                        manager.refreshFailed();
                    }
                });
    }



}
