/*
 * Shows a device or lease detail list with a four-slot bottom bar. onInit reads the goods and
 * mode, sets up the menus, then starts a refresh. Each refresh fetches the goods again by id,
 * replaces mGoods and rebuilds all rows in DetailAdapter. The bottom bar shows buyer actions
 * unless the passed goods carried menus, in which case those menus label the slots and drive
 * onMenu. mOwnMenus is fixed from the intent and copied onto each fetched goods, so the bar stays
 * the same across refreshes.
 */
package com.melvolor.machine.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.Api;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.Charge;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.ui.DetailAdapter;
import com.melvolor.machine.ui.dlg.DialogManger;
import com.melvolor.machine.ui.mine.SceneActivity;
import com.melvolor.machine.ui.mine.rent.LocationActivity;
import com.melvolor.machine.ui.mine.rent.OrderActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

/**
 * 设备详情: a used device (actionFlag 1) or a lease (2), actionEntity = the goods, fetched again by
 * id on each refresh. The bottom bar offers 我要砍价, 运费估算 and 预约看车; an own listing (one
 * that carries menus, from my sales) shows its menus there instead, as OrderActivity does.
 */
public class DetailActivity extends BaseRefreshActivity<MultiItem> {

    /**
     * The first three slots in buyer mode; the fourth slot has no text and is hidden.
     */
    private static final String[] BUYER_MENUS = {"我要砍价", "运费估算", "预约看车"};

    private BaseGoods mGoods;
    /**
     * 2 is lease mode, which sets the title and fetch type; any other value is device mode.
     */
    private int mFlag;
    /**
     * null means buyer mode; otherwise each entry indexes OrderActivity.MENUS for its slot.
     */
    private int[] mOwnMenus;
    /**
     * Filled by onCreateBottomView, which must run before initMenus reads it.
     */
    private TextView[] mMenus;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        mGoods = (BaseGoods) getIntent().getSerializableExtra("actionEntity");
        // Without goods there is no id to fetch, so the screen closes at once.
        if (mGoods == null) {
            finish();
            return;
        }
        // The extra takes priority; when it is missing, the goods' own flag decides the mode.
        mFlag = getIntent().getIntExtra("actionFlag", mGoods.getFlag());
        mOwnMenus = mGoods.getMenus();
        getToolbarManager().setTitle(mFlag == 2 ? "租赁详情" : "设备详情")
                .setText1("分享")
                .setText1Visible(true)
                .setText1Listener(v -> DialogManger.createShare(getActivity(), mGoods.getTitle(), mGoods.getDesc(),
                        Api.SHARE_URL + "share/index.html?id=" + mGoods.getId()).show());
        // Stops row children from taking focus, and nested scrolling is turned off for the
        // recycler.
        mAndroidRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mAndroidRecycler.setNestedScrollingEnabled(false);
        initMenus();
        getRefreshManager().setEnableLoadMore(false)
                .setOnRefreshCallback((manager, page) -> refreshData())
                .autoRefresh();
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_order_bottom, container, false);
        // The four slot ids map to indexes 0 to 3, and onMenu and initMenus both use those
        // indexes.
        int[] ids = {R.id.order_menu1, R.id.order_menu2, R.id.order_menu3, R.id.order_menu4};
        mMenus = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The index is copied to a final local so each lambda keeps its own slot number.
            final int index = i;
            mMenus[i] = view.findViewById(ids[i]);
            mMenus[i].setOnClickListener(v -> onMenu(index));
        }
        return view;
    }

    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        return new DetailAdapter();
    }

    private void initMenus() {
        for (int i = 0; i < mMenus.length; i++) {
            String text = null;
            if (mOwnMenus == null) {
                // In buyer mode, slot 3 falls past BUYER_MENUS, gets null text and is hidden.
                text = i < BUYER_MENUS.length ? BUYER_MENUS[i] : null;
            } else if (i < mOwnMenus.length) {
                text = OrderActivity.MENUS[mOwnMenus[i]];
                if (mOwnMenus[i] == OrderActivity.MENU_SCENE) {
                    // The scene label holds two parts joined by "-": part 1 is shown when
                    // getIsEmp() is 5 and part 0 otherwise.
                    text = text.split("-")[mGoods.getIsEmp() == 5 ? 1 : 0];
                }
            }
            mMenus[i].setVisibility(text == null ? View.GONE : View.VISIBLE);
            mMenus[i].setText(text);
        }
    }

    private void onMenu(int index) {
        // With own menus only the location and scene entries act; other entries do nothing, and
        // the buyer switch is never reached.
        if (mOwnMenus != null) {
            if (mOwnMenus[index] == OrderActivity.MENU_LOCATION) {
                Action.with(getActivity()).putExtra("actionFlag", mGoods.getAddress()).start(LocationActivity.class);
            } else if (mOwnMenus[index] == OrderActivity.MENU_SCENE) {
                // The choice between binding and viewing depends on the slot's displayed text, so
                // it follows the label chosen in initMenus.
                if (TextUtils.equals(mMenus[index].getText(), "未绑定")) {
                    // Passes the mode, the goods id as a string and this class as the place to
                    // return to.
                    Action.with(getActivity()).putExtra("actionFlag", mFlag).putExtra("actionDeviceId", mGoods.getId() + "")
                            .putExtra("actionToClass", DetailActivity.class).start(StaffActivity.class);
                } else {
                    Action.with(getActivity()).putExtra("actionEntity", mGoods).start(SceneActivity.class);
                }
            }
            return;
        }
        // Buyer slots map by position: 0 bargain, 1 freight estimate, 2 viewing appointment with
        // phone().
        switch (index) {
            case 0:
                DialogManger.createDetailBargain(getActivity(), mGoods).show();
                break;
            case 1:
                DialogManger.createDetailReckon(getActivity(), mGoods.getAddress()).show();
                break;
            case 2:
                DialogManger.createDetailCar(getActivity(), phone()).show();
                break;
        }
    }

    /**
     * The steward's phone when one is bound, else the seller's or the lessor's.
     */
    private String phone() {
        // A device takes its numbers from the seller; any other goods is treated as a LeaseInfo
        // and uses the lease party.
        if (mGoods instanceof DeviceGoods) {
            DeviceGoods device = (DeviceGoods) mGoods;
            Charge charge = device.getSeller().getCharge();
            return charge != null ? charge.getTel() : device.getSeller().getTel();
        }
        LeaseInfo lease = (LeaseInfo) mGoods;
        Charge charge = lease.getLease().getCharge();
        return charge != null ? charge.getTel() : lease.getLease().getTel();
    }

    @SuppressWarnings("unchecked")
    private void refreshData() {
        // The raw cast lets one callback typed NetData<BaseGoods> serve both LeaseInfo and
        // DeviceGoods.
        Class<BaseGoods> type = (Class) (mFlag == 2 ? LeaseInfo.class : DeviceGoods.class);
        OkUtils.toObj(type).get(mFlag == 2 ? Api.INFO_LEASE : Api.INFO_DEVICE)
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("id", mGoods.getId())
                .execute(new Callback<NetData<BaseGoods>>() {
                    @Override
                    public void onSucceed(NetData<BaseGoods> data) {
                        getRefreshManager().refreshSucceed();
                        mGoods = data.getData();
                        // Copies the menus from the intent's goods onto the fetched one, so later
                        // reads of mGoods see the same menus.
                        mGoods.setMenus(mOwnMenus);
                        // Clears the old rows so a refresh replaces them instead of adding a
                        // second set.
                        mAdapter.setNewData(null);
                        // One row per item type, all built from the same goods; this array's order
                        // is the order of rows on screen.
                        for (int type : new int[]{100, 102, 103, 104, 105, 106, 107, 110, 109, 108}) {
                            addData(new MultiItem(type).setData(mGoods));
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed(message);
                        App.toast(message);
                    }
                });
    }
}
