/*
 * Displays one order, passed in as a serialized BaseGoods, as a list of typed rows with up to four
 * action buttons along the bottom. onCreateBottomView collects the buttons, and onInit labels them
 * from the goods' menu codes. Each resume triggers a refresh that either loads order info from the
 * server or builds the rows from the goods alone. A tap maps its button slot back to a menu code
 * and opens the matching screen or request. A SceneEvent from the event bus relabels the scene
 * button.
 */
package com.melvolor.machine.ui.mine.rent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.melvolor.machine.ui.DetailAdapter;
import com.melvolor.machine.ui.cloud.CloudSnActivity;
import com.melvolor.machine.ui.dlg.DialogManger;
import com.melvolor.machine.ui.mine.SceneActivity;
import com.melvolor.machine.ui.mine.other.LogisticsInfoActivity;
import com.melvolor.machine.ui.mine.other.RepairRecordActivity;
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

public class OrderActivity extends BaseRefreshActivity<MultiItem> {


    /**
     * Menu codes come from BaseGoods.getMenus, and each code also indexes MENUS to get its label.
     */
    public static final int MENU_LOCATION = 0;
    public static final int MENU_LOGISTICS = 1;
    public static final int MENU_REPAIR = 2;
    public static final int MENU_CONTRACT = 3;
    public static final int MENU_CLOUD = 4;
    public static final int MENU_SCENE = 5;

    public static final int MENU_PUBLISH = 6;
    public static final int MENU_REPUBLISH = 7;
    public static final int MENU_REPAIR2 = 8;

    /**
     * 查看位置，物流信息，查看维修，查看合同，云机械，未绑定-现场管理，预计发布，重新发布，查看报修
     */
    public static final String[] MENUS = new String[]{"查看位置", "物流信息", "查看维修", "查看合同", "云机械", "未绑定-现场管理", "预计发布", "重新发布", "查看报修"};

    public static final int STATE_PUBLISH = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_OTHER = 2;

    public static final int TYPE_BASE = 3;
    public static final int TYPE_LEASE = 1;
    public static final int TYPE_RENT = 2;
    public static final int TYPE_SALE = 4;
    public static final int TYPE_BUY = 5;
    public static final int TYPE_RENTING = 3;
    public static final int TYPE_BUYING = 6;
    /**
     * The four bottom buttons in slot order, filled by onCreateBottomView and indexed directly by
     * initMenus and the click handlers.
     */
    private TextView[] mMenus;

    /**
     * The slot that holds the scene menu. It stays -1 when the goods have none, and then
     * updateScene does nothing.
     */
    private int mSceneMenuIndex = -1;

    @Override
    public void onInit(Bundle state) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("订单详情");
        // Registration happens before the null check, so the early finish still reaches
        // onDestroy's unregister with a matching register.
        EventBus.getDefault().register(this);
        mAndroidRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mAndroidRecycler.setNestedScrollingEnabled(false);
        //获取传递实体
        mGoods = (BaseGoods) getIntent().getSerializableExtra("actionEntity");
        // Without goods there is nothing to show or act on, so the screen closes before initMenus
        // would dereference them.
        if (mGoods == null) {
            finish();
            return;
        }
        initMenus();
        // Paging is off because the screen shows a single order. The callback ends the refresh
        // indicator at once, and refreshData then rebuilds the rows.
        getRefreshManager().setEnableLoadMore(false).setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager refreshManager, int page) {
                getRefreshManager().refreshSucceed();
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
        // Refreshing on every resume reloads the order when the user returns from a screen opened
        // by a menu.
        getRefreshManager().autoRefresh();
    }

    /**
     * Walks the slots from 4 down to 1. Slot i shows the label for code menuArr[i-1] if the goods
     * have at least i codes; otherwise it is hidden. For codes {0, 4}, slots one and two show the
     * location and cloud labels, and slots three and four are gone. Codes past the fourth are
     * never shown. A null or empty array returns early and leaves the slots as the layout set
     * them. mMenus must already be filled.
     */
    private void initMenus() {
        int[] menuArr = mGoods.getMenus();
        if (menuArr == null || menuArr.length == 0) return;
        int size = menuArr.length;
        for (int i = 4; i > 0; i--) {
            if (i <= size) {
                String menuText = MENUS[menuArr[i - 1]];
                // For lease orders, the second label half is chosen when getIsEmp() is 6; for
                // other orders, when it is 5. Otherwise the first half is used. The slot is
                // recorded so that later events can relabel it.
                if (menuArr[i - 1] == MENU_SCENE) {
                    if (mGoods.getOrderType() == TYPE_LEASE) {
                        menuText = menuText.split("-")[mGoods.getIsEmp() == 6 ? 1 : 0];
                    } else {
                        menuText = menuText.split("-")[mGoods.getIsEmp() == 5 ? 1 : 0];
                    }
                    mSceneMenuIndex = i - 1;
                }
                mMenus[i - 1].setVisibility(View.VISIBLE);
                mMenus[i - 1].setText(menuText);
            } else {
                mMenus[i - 1].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the main thread for each SceneEvent posted while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScene(SceneEvent event) {
        if (mSceneMenuIndex != -1) {
            mMenus[mSceneMenuIndex].setText(MENUS[MENU_SCENE].split("-")[event.isBind() ? 1 : 0]);
        }
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View container1 = inflater.inflate(R.layout.activity_order_bottom, container, false);
        // These four ids fix the slot order that the menu code arrays map onto.
        int[] ids = new int[]{R.id.order_menu1, R.id.order_menu2, R.id.order_menu3, R.id.order_menu4};
        mMenus = new TextView[4];
        for (int i = 0; i < mMenus.length; i++) {
            mMenus[i] = (TextView) container1.findViewById(ids[i]);
        }
        return container1;
    }

    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        return new DetailAdapter();
    }

    /**
     * The order on display, set once in onInit and shared by the menus, refresh and navigation.
     */
    BaseGoods mGoods;

    private void refreshData() {
        // Only orders with a positive status are fetched. A status of zero or less skips the
        // network and builds the rows from the goods alone.
        if (mGoods.getOrderStatus() > 0) {

            String url;
            // A flag of 1 selects the device endpoint, and any other value selects the
            // lease-device endpoint.
            if (mGoods.getFlag() == 1) url = "http://api.machine.example/service//device/myOrder";
            else url = "http://api.machine.example/service//leaseDevice/myOrder";
            // The order type is sent modulo 3, so type 4 is sent as 1 and type 6 as 0.
            OkUtils.toList(OrderInfo.class).get(url)
                    .tag(this)
                    .extra(getRefreshManager().getRefreshLayout())
                    .params("id", mGoods.getId())
                    .params("sold", mGoods.getOrderStatus())
                    .params("type", mGoods.getOrderType() % 3)
                    .execute(new Callback<NetData<List<OrderInfo>>>() {
                        @Override
                        public void onSucceed(NetData<List<OrderInfo>> data) {
                            // The indicator is ended before the data check, so it also stops when
                            // the list comes back empty.
                            getRefreshManager().refreshSucceed();
                            List<OrderInfo> orderInfos = data.getData();
                            // A null or empty list keeps the current rows and only shows a toast.
                            // Otherwise only the first OrderInfo is shown.
                            if(orderInfos==null || orderInfos.size()==0){
                                App.toast("数据异常");
                                return;
                            }
                            refreshAdapterData(orderInfos.get(0));
                        }

                        @Override
                        public void onFailed(String error) {
                            // On failure the current rows stay, and the error is both shown as a
                            // toast and passed to the refresh manager.
                            App.toast(error);
                            getRefreshManager().refreshFailed(error);
                        }
                    });
        } else {
            refreshAdapterData(null);
        }
    }

    private void refreshAdapterData(OrderInfo data) {
        // Clearing first makes each refresh replace the rows instead of appending to them.
        mAdapter.setNewData(null);
        if (data != null) {
            // With server data, the list starts with two type-101 rows, each carrying its own
            // clone of the order info (0 and 1). The remaining rows carry only the goods.
            addData(new MultiItem(101).setData(mGoods).setExtra(data.clone(0)));
            addData(new MultiItem(101).setData(mGoods).setExtra(data.clone(1)));

            addData(new MultiItem(102).setData(mGoods));
            addData(new MultiItem(103).setData(mGoods));
            addData(new MultiItem(104).setData(mGoods));
            addData(new MultiItem(105).setData(mGoods));
            addData(new MultiItem(106).setData(mGoods));
            addData(new MultiItem(107).setData(mGoods));
            addData(new MultiItem(109).setData(mGoods));
            addData(new MultiItem(108).setData(mGoods));
        } else {
            // Without server data, one type-100 row takes the place of the two 101 rows, and an
            // extra type-110 row comes before 109.
            addData(new MultiItem(100).setData(mGoods));
            addData(new MultiItem(102).setData(mGoods));
            addData(new MultiItem(103).setData(mGoods));
            addData(new MultiItem(104).setData(mGoods));
            addData(new MultiItem(105).setData(mGoods));
            addData(new MultiItem(106).setData(mGoods));
            addData(new MultiItem(107).setData(mGoods));
            addData(new MultiItem(110).setData(mGoods));
            addData(new MultiItem(109).setData(mGoods));
            addData(new MultiItem(108).setData(mGoods));
        }
    }

    /**
     * Button slot n maps to menu code n. Hidden slots are gone, so a tap can only come from a slot
     * that initMenus filled, and its index is always within the array.
     */
    @OnClick({R.id.order_menu1, R.id.order_menu2, R.id.order_menu3, R.id.order_menu4})
    public void onClick(View view) {
        switch (view.getId()) {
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

    /**
     * 根据菜单类型跳转
     */
    private void gotoActivity(int menu) {
        switch (menu) {
            case MENU_LOCATION://查看位置
                // LocationActivity reads this address from the same extra key.
                Action.with(getActivity()).putExtra("actionFlag", mGoods.getAddress()).start(LocationActivity.class);
                break;
            case MENU_LOGISTICS://物流信息
                Action.with(getActivity()).putExtra("actionEntity", mGoods).start(LogisticsInfoActivity.class);
                break;
            case MENU_REPAIR://查看维修
                Action.with(getActivity()).putExtra("lease", mGoods.getId()).start(RepairRecordActivity.class);
                break;
            case MENU_CONTRACT://查看合同
                Action.with(getActivity()).putExtra("actionEntity", mGoods).start(ContractActivity.class);
                break;
            case MENU_CLOUD://云机械，按Sn号查看
                // With an empty SN there is nothing to look up, so the tap is ignored without a
                // message.
                if (TextUtils.isEmpty(mGoods.getSn())) return;
                Action.with(getActivity()).putExtra("actionFlag", mGoods.getSn()).start(CloudSnActivity.class);
                break;
            case MENU_SCENE://现场管理 判断人员是否绑定
                // The binding state is read from the label in slot two, or in slot three for lease
                // orders.
                TextView v = mMenus[1];
                if (mGoods.getOrderType() == TYPE_LEASE) v = mMenus[2];
                String text = v.getText().toString();
                if (TextUtils.equals(text, "未绑定")) {
                    // When unbound, the staff screen gets the goods flag, the id as text and this
                    // class. Otherwise the scene screen gets the whole goods.
                    Action.with(getActivity()).putExtra("actionFlag", mGoods.getFlag()).putExtra("actionDeviceId",mGoods.getId()+"").putExtra("actionToClass", OrderActivity.class).start(StaffActivity.class);
                } else {
                    Action.with(getActivity()).putExtra("actionEntity", mGoods).start(SceneActivity.class);
                }
                break;
            case MENU_PUBLISH://预计发布
                // Both outcomes of the dialog's request only show a toast.
                DialogManger.createAppoint(getActivity(), mGoods.getId(), new Callback<NetData<Object>>() {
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
            case MENU_REPUBLISH://重新发布
                republish(mGoods.getId());
                break;
            case MENU_REPAIR2://查看报修
                // Same label check as the scene case: repair records open only when that slot
                // shows the bound half.
                TextView v2 = mMenus[1];
                if (mGoods.getOrderType() == TYPE_LEASE) v2 = mMenus[2];
                String text2 = v2.getText().toString();
                if (TextUtils.equals(text2, "现场管理")) {
                    Action.with(getActivity()).putExtra("lease", mGoods.getId()).start(RepairRecordActivity.class);
                } else {
                    App.toast("未添加现场管理人员");
                }
                break;
        }
    }

    /**
     * Requests a republish of the order by id with a red loading indicator. The result is only
     * shown as a toast, and the list is not refreshed.
     */
    private void republish(long id) {
        OkUtils.toObj().get("http://api.machine.example/service//leaseInfor/againRelease")
                .tag(getActivity())
                .params("id", id)
                .loadingColor(Color.RED)
                .loading(getActivity())
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("重新发布成功");
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }
}
