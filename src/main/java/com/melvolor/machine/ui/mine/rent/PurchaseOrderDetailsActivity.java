/*
 * Shows one goods entry, passed in through the "actionEntity" extra, as a list of section rows
 * plus up to four bottom menu buttons. Each resume triggers a refresh: for flag 1 the device is
 * fetched and its fields are copied into the held goods, then the order is fetched when the order
 * status is positive, and refreshAdapterData rebuilds the rows with or without that order. Button
 * labels come from the goods' menu codes used as indexes into MENUS, and a tap maps the button
 * slot back to the same code to open a screen, a dialog or a republish request. A SceneEvent from
 * the event bus relabels the scene-management button.
 */
package com.melvolor.machine.ui.mine.rent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.SceneEvent;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.OrderInfo;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.ui.PurchaseOrderDetailAdapter;
import com.melvolor.machine.ui.dlg.DialogManger;
import com.melvolor.machine.ui.mine.SceneActivity;
import com.melvolor.machine.ui.mine.other.LogisticsInfoActivity;
import com.melvolor.machine.ui.mine.second.ContractActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */

public class PurchaseOrderDetailsActivity extends BaseRefreshActivity<MultiItem> {

    /**
     * 发布状态
     */
    public static final int STATE_PUBLISH = 0;

    /**
     * 完成状态
     */
    public static final int STATE_DONE = 1;

    /**
     * 其他状态
     */
    public static final int STATE_OTHER = 2;

    /**
     * 出租状态
     */
    public static final int TYPE_LEASE = 1;

    /**
     * 求租状态
     */
    public static final int TYPE_RENT = 2;

    /**
     * 出租中状态
     */
    public static final int TYPE_RENTING = 3;

    /**
     * 已售状态
     */
    public static final int TYPE_SALE = 4;

    /**
     * 购买中（求购）
     */
    public static final int TYPE_BUY = 5;

    /**
     * 已购买
     */
    public static final int TYPE_BUYING = 6;

    /**
     * 基本布局类型
     */
    public static final int TYPE_BASE = 3;

    /**
     * 查看位置
     */
    public static final int MENU_LOCATION = 0;

    /**
     * 查看物流
     */
    public static final int MENU_LOGISTICS = 1;

    /**
     * 查看维修
     */
    public static final int MENU_REPAIR = 2;

    /**
     * 查看报修
     */
    public static final int MENU_REPAIR2 = 8;

    /**
     * 查看合同
     */
    public static final int MENU_CONTRACT = 3;

    /**
     * 云机械
     */
    public static final int MENU_CLOUD = 4;

    /**
     * 现场管理
     */
    public static final int MENU_SCENE = 5;

    /**
     * 预计发布
     */
    public static final int MENU_PUBLISH = 6;

    /**
     * 重新发布
     */
    public static final int MENU_REPUBLISH = 7;

    /**
     * 菜单
     */
    public static final String[] MENUS = new String[]{"查看位置", "物流信息", "查看维修", "查看合同", "云机械", "未绑定-现场管理","预计发布", "重新发布","查看报修"};

    /**
     * 菜单
     */
    private TextView[] mMenus;

    /**
     * Goods being shown, set once in onInit. When its flag is 1, refreshData casts it to
     * DeviceGoods, so such entries must be DeviceGoods instances or the cast throws
     * ClassCastException.
     */
    BaseGoods mGoods;

    /**
     * Slot of the bottom button that shows MENU_SCENE, or -1 if none does. initMenus sets it and
     * updateScene reads it.
     */
    private int mSceneMenuIndex = -1;

    @Override
    public void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("订单详情");
        // Paired with the unregister in onDestroy. Registration happens before the null check, so
        // an early finish still reaches onDestroy and unregisters.
        EventBus.getDefault().register(this);
        // Keeps row children from taking focus, which stops a focused child from pulling the
        // list's scroll position.
        mAndroidRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mAndroidRecycler.setNestedScrollingEnabled(false);
        mGoods = (BaseGoods) getIntent().getSerializableExtra("actionEntity");
        // Every later method dereferences mGoods, so without it the activity closes before menus
        // or the refresh callback are set up.
        if (mGoods == null) {
            finish();
            return;
        }
        initMenus();
        // Details fit on one page, so load-more is off and the page argument is ignored.
        getRefreshManager().setEnableLoadMore(false).setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager refreshManager, int page) {
                refreshData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume brings back current data after returning from the contract,
        // scene or staff screens.
        getRefreshManager().autoRefresh();
    }

    /**
     * 初始化菜单
     */
    private void initMenus() {
        // mMenus must already be filled by onCreateBottomView, because the loop below writes into
        // it.
        int[] menus = mGoods.getMenus();
        if (menus == null || menus.length == 0) {
            return;
        }
        int length = menus.length;
        // Walks the four slots from last to first: slot i is shown only when i <= menus.length, so
        // codes past the fourth are ignored. Each code must be 0 to 8 to index MENUS. Example:
        // menus {3, 5} with isEmp 6 hides slots 4 and 3, gives slot 2 "现场管理" with mSceneMenuIndex
        // = 1, and gives slot 1 "查看合同".
        for (int i = 4; i > 0; i--) {
            if (i <= length) {
                String menu = MENUS[menus[i - 1]];
                if (menus[i - 1] == 5) {
                    // Splitting "未绑定-现场管理" on "-" gives two parts: index 1 when isEmp is 6,
                    // otherwise the part before the dash.
                    menu = menu.split("-")[mGoods.getIsEmp() == 6 ? 1 : 0];
                    mSceneMenuIndex = i - 1;
                }
                mMenus[i - 1].setVisibility(View.VISIBLE);
                mMenus[i - 1].setText(menu);
            } else {
                mMenus[i - 1].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered on the main thread because it changes a view's text. Part 1 of the split label is
     * shown when the event reports bound, part 0 otherwise, and nothing happens if no slot holds
     * the scene menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScene(SceneEvent event) {
        if (mSceneMenuIndex != -1) {
            mMenus[mSceneMenuIndex].setText(MENUS[5].split("-")[event.isBind() ? 1 : 0]);
        }
    }

    @Nullable
    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_order_bottom, container, false);
        int[] res = new int[]{
                R.id.order_menu1, R.id.order_menu2,
                R.id.order_menu3, R.id.order_menu4
        };
        // Sized from res, which gives the four slots that initMenus and onClick rely on.
        mMenus = new TextView[res.length];
        for (int i = 0; i < mMenus.length; i++) {
            mMenus[i] = (TextView) view.findViewById(res[i]);
        }
        return view;
    }

    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        return new PurchaseOrderDetailAdapter();
    }

    /**
     * A request is made only when the goods flag is 1.
     */
    private void refreshData() {
        if (mGoods.getFlag() == 1) {
            OkUtils.toObj(DeviceGoods.class)
                    .get("http://www.machine.example/app//device/get")
                    .tag(this)
                    .extra(getRefreshManager().getRefreshLayout())
                    .params("id", mGoods.getId())
                    .execute(new Callback<NetData<DeviceGoods>>() {
                        @Override
                        public void onSucceed(NetData<DeviceGoods> result) {
                            // Marked succeeded before the order lookup starts, which may still
                            // report its own failure afterwards.
                            getRefreshManager().refreshSucceed();
                            DeviceGoods device = result.getData();
                            // If no device comes back, the held goods stay unchanged, but the
                            // order step still runs.
                            if (device != null) {
                                ((DeviceGoods) mGoods).setDesc(device.getDesc());
                                ((DeviceGoods) mGoods).setAttachments(device.getAttachments());
                                ((DeviceGoods) mGoods).setPay(device.getPay());
                                ((DeviceGoods) mGoods).setRatio(device.getRatio());
                                ((DeviceGoods) mGoods).setPrice(device.getPrice());
                            }
                            // Chained after the copy so the order rows are built from the updated
                            // goods.
                            getPurchaseDetails();
                        }

                        @Override
                        public void onFailed(String message) {
                            getRefreshManager().refreshFailed(message);
                        }
                    });
        }
    }

    private void getPurchaseDetails() {
        // A positive order status means an order exists. Zero or less builds the rows without
        // order info and sends no request.
        if (mGoods.getOrderStatus() > 0) {
            // The endpoint depends on the flag. "type" is the order type modulo 3: for example
            // TYPE_BUY 5 sends 2, TYPE_BUYING 6 sends 0, and TYPE_RENT 2 sends 2.
            OkUtils.toList(OrderInfo.class)
                    .get(mGoods.getFlag() == 1 ?
                            "http://www.machine.example/app//device/myOrder"
                            : "http://www.machine.example/app//leaseDevice/myOrder")
                    .tag(this)
                    .extra(getRefreshManager().getRefreshLayout())
                    .params("id", mGoods.getId())
                    .params("sold", mGoods.getOrderStatus())
                    .params("type", mGoods.getOrderType() % 3)
                    .execute(new Callback<NetData<List<OrderInfo>>>() {
                        @Override
                        public void onSucceed(NetData<List<OrderInfo>> result) {
                            getRefreshManager().refreshSucceed();
                            List<OrderInfo> list = result.getData();
                            // On an empty or missing list the old rows stay and only a toast is
                            // shown.
                            if (list == null || list.size() == 0) {
                                App.toast("数据异常");
                                return;
                            }
                            // Only the first order in the list is displayed.
                            refreshAdapterData(list.get(0));
                        }

                        @Override
                        public void onFailed(String message) {
                            getRefreshManager().refreshFailed(message);
                        }
                    });
        } else {
            refreshAdapterData(null);
        }
    }

    private void refreshAdapterData(OrderInfo info) {
        // Clearing first keeps repeated refreshes from piling up duplicate rows.
        mAdapter.setNewData(null);
        // With an order, two 101 rows open the list and the 110 section is left out. Without one,
        // a single 100 row opens the list and 110 is added before the agreement.
        if (info != null) {
            // 订单信息 1和0只是为了区分标题不同
            addData(new MultiItem(101).setData(mGoods).setExtra(info.clone(0)));
            addData(new MultiItem(101).setData(mGoods).setExtra(info.clone(1)));
            // 购买人或出租人
            addData(new MultiItem(102).setData(mGoods));
            // 应付租金（仅对求购）
            addData(new MultiItem(103).setData(mGoods));
            // 已付租金（仅对求购）
            addData(new MultiItem(104).setData(mGoods));
            // 租赁物
            addData(new MultiItem(105).setData(mGoods));
            // 备注
            addData(new MultiItem(106).setData(mGoods));
            // 其他信息
            addData(new MultiItem(107).setData(mGoods));
            // 协议
            addData(new MultiItem(109).setData(mGoods));
            // Type 108 comes after the agreement row and closes the list in both branches.
            addData(new MultiItem(108).setData(mGoods));
        } else {
            // 求购
            addData(new MultiItem(100).setData(mGoods));
            // 购买人或出租人
            addData(new MultiItem(102).setData(mGoods));
            // 应付租金（仅对求购）
            addData(new MultiItem(103).setData(mGoods));
            // 已付租金（仅对求购）
            addData(new MultiItem(104).setData(mGoods));
            // 租赁物
            addData(new MultiItem(105).setData(mGoods));
            // 备注
            addData(new MultiItem(106).setData(mGoods));
            // 其他信息
            addData(new MultiItem(107).setData(mGoods));
            // 期限与利息
            addData(new MultiItem(110).setData(mGoods));
            // 协议
            addData(new MultiItem(109).setData(mGoods));
            addData(new MultiItem(108).setData(mGoods));
        }
    }

    @OnClick({R.id.order_menu1, R.id.order_menu2, R.id.order_menu3, R.id.order_menu4})
    public void onClick(View v) {
        // Each button slot maps to the same index in getMenus(). A button is visible only when
        // initMenus found a code for its slot, so a tap on a shown button stays within the array.
        switch (v.getId()) {
            case R.id.order_menu1:
                gotoActivity(mGoods.getMenus()[0]);
                break;
            case R.id.order_menu2:
                gotoActivity(mGoods.getMenus()[1]);
                break;
            case R.id.order_menu3:
                gotoActivity(mGoods.getMenus()[2]);
                break;
            case R.id.order_menu4:
                gotoActivity(mGoods.getMenus()[3]);
                break;
        }
    }

    private void gotoActivity(int flag) {
        // Codes 2, 4 and 8 (repair, cloud and the second repair menu) reach the default branch and
        // do nothing.
        switch (flag) {
            case MENU_LOCATION:
                Action.with(getActivity())
                        .putExtra("actionFlag", mGoods.getAddress())
                        .start(LocationActivity.class);
                break;
            case MENU_CONTRACT:
                Action.with(getActivity())
                        .putExtra("actionEntity", mGoods)
                        .start(ContractActivity.class);
                break;
            case MENU_LOGISTICS:
                Action.with(getActivity())
                        .putExtra("actionEntity", mGoods)
                        .start(LogisticsInfoActivity.class);
                break;
            case MENU_SCENE:
                // Follows the same isEmp == 6 test as the label in initMenus: 6 opens
                // SceneActivity with the goods. Any other value opens StaffActivity with the flag,
                // the id as a string, and this class as the screen to return to.
                if (mGoods.getIsEmp() != 6) {
                    Action.with(getActivity())
                            .putExtra("actionFlag", mGoods.getFlag())
                            .putExtra("actionDeviceId", mGoods.getId() + "")
                            .putExtra("actionToClass", PurchaseOrderDetailsActivity.class)
                            .start(StaffActivity.class);
                } else {
                    Action.with(getActivity())
                            .putExtra("actionEntity", mGoods)
                            .start(SceneActivity.class);
                }
                break;
            case MENU_PUBLISH:
                // The dialog receives the goods id and this callback, and the outcome is only
                // shown as a toast.
                DialogManger.createAppoint(getActivity(), mGoods.getId(), new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> result) {
                        App.toast("预计发布成功");
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                }).show();
                break;
            case MENU_REPUBLISH:
                republish(mGoods.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Shows a red loading indicator on this activity while the request runs. Success or failure is
     * only toasted, and the list is not refreshed.
     */
    private void republish(long id) {
        OkUtils.toObj()
                .get("http://www.machine.example/app//leaseInfor/againRelease")
                .tag(getActivity())
                .params("id", id)
                .loadingColor(Color.RED)
                .loading(getActivity())
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> result) {
                        App.toast("重新发布成功");
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }
}
