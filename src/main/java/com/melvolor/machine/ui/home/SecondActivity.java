/*
 * Shows the used-device market as a paged two-column grid with popup filters. onInit loads brands
 * first, and both outcomes of that request call initRefresh, which registers the paging request
 * and starts it, so the list loads even if brands fail. Tapping a tab opens a PopupView section;
 * each choice writes one filter field and calls autoRefresh, and the paging callback reads all the
 * filter fields on every page. mBottom is the popup's bottom bar; the tabs show it, and the filter
 * tab hides it until a filter is applied.
 */
package com.melvolor.machine.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.Api;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Filter;
import com.melvolor.machine.data.model.MultiBean;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.remote.BrandBean;
import com.melvolor.machine.ui.home.view.FilterCallback;
import com.melvolor.machine.ui.home.view.LocationCallback;
import com.melvolor.machine.ui.home.view.PopupView;
import com.melvolor.machine.ui.home.view.SimpleCallback;
import com.melvolor.machine.ui.publish.PublishSellActivity;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

/**
 * 二手：the used-device market, the twin of the lease market (RentActivity) over /device/all, with
 * the same popup filters but no lease term. Brands load first, and paging starts after them.
 */
public class SecondActivity extends BaseActivity implements View.OnClickListener {

    private AppBarLayout mBar;
    private View mBottom;
    private PopupView mPopupView;
    /**
     * Sort sent as "type": the popup position plus one, 0 until a sort is picked.
     */
    private int mType;
    /**
     * The filter fields stay null until chosen and are sent as they are with every page request.
     */
    private String mBrand;
    private String mModel;
    private String mBaseType;
    /**
     * Holds province and city joined by "-"; the district from the picker is dropped.
     */
    private String mAddress;
    private BaseQuickAdapter<DeviceGoods, ViewHolder> mAdapter;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_home_rent);
        getToolbarManager()
                .setTitle("二手")
                .setAction1Icon(R.drawable.ic_search)
                .setAction1Visible(true)
                .setAction1Listener(v -> Action.with(getActivity())
                        .putExtra("actionFlag", 1)
                        .start(Search2Activity.class))
                .setDividerVisible(true);
        mBar = findViewById(R.id.rent_bar);
        // 租期 is a lease filter
        findViewById(R.id.rent_tab4).setVisibility(View.GONE);
        for (int id : new int[]{R.id.rent_tab1, R.id.rent_tab2, R.id.rent_tab3, R.id.rent_tab5}) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView recycler = findViewById(R.id.footer_translation);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycler.addItemDecoration(new ItemDecoration()
                .setBottomVisible(true)
                .setTopVisible(true)
                .setColor(ResUtils.getColor(R.color.background))
                .setDecorationSize(8));
        // Cards show the first image, hours used, address and price in 万 units.
        mAdapter = new BaseQuickAdapter<DeviceGoods, ViewHolder>(R.layout.item_common_machine) {
            @Override
            protected void convert(ViewHolder holder, DeviceGoods goods) {
                ImageUtils.setImage(holder.<ImageView>getView(R.id.item_img), goods.getImages(), 0);
                holder.setText(R.id.item_title, goods.getTitle())
                        .setText(R.id.item_time, goods.getUseTime() + "小时")
                        .setText(R.id.item_location, goods.getAddress())
                        .setText(R.id.item_price, "¥" + Utils.toMoneyStr(goods.getPrice()) + "万");
            }
        };
        recycler.setAdapter(mAdapter);
        // actionFlag 1 opens DetailActivity in device mode with the tapped goods.
        mAdapter.setOnItemClickListener((adapter, view, position) -> Action.with(view)
                .putExtra("actionEntity", mAdapter.getItem(position))
                .putExtra("actionFlag", 1)
                .start(DetailActivity.class));
        refreshBrand();
    }

    @Override
    protected void onInitBottom(FrameLayout container, View contentView, boolean animType) {
        // The popup overlay covers the whole screen, as in RentActivity.
        super.onInitBottom(container, contentView, true);
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_common_popup_rent, parent, false);
        // Popup tab4 is hidden to match the hidden rent_tab4 in the toolbar tabs.
        view.findViewById(R.id.item_tab4).setVisibility(View.GONE);
        mPopupView = new PopupView(view.findViewById(R.id.item_container));
        mPopupView.setSortCallback(new SimpleCallback() {
            @Override
            public void onSelected(int position, String text) {
                // Popup position 0 sends type 1, so 0 stays free to mean no sort was picked.
                mType = position + 1;
                getRefreshManager().autoRefresh();
            }
        });
        mPopupView.setBrandCallback(new SimpleCallback() {
            @Override
            public void onSelected(int position, String text) {
                mBrand = text;
                getRefreshManager().autoRefresh();
            }
        });
        mPopupView.setFilterCallback(new FilterCallback() {
            @Override
            public void onFiltered(Filter filter) {
                mBaseType = filter.getType();
                mModel = filter.getModel();
                // Filtering hid mBottom when it opened, and this shows it again once a filter is
                // applied.
                mBottom.setVisibility(View.VISIBLE);
                getRefreshManager().autoRefresh();
            }
        });
        mPopupView.setLocationCallback(new LocationCallback() {
            @Override
            public void onSelected(String province, String city, String district) {
                mAddress = province + "-" + city;
                getRefreshManager().autoRefresh();
            }
        });
        // The one publish entry: sell a device (PublishSellActivity without a goods is a new offer).
        TextView sell = view.findViewById(R.id.rent_lease);
        sell.setText("我要出售");
        sell.setOnClickListener(v -> Action.with(getActivity()).start(PublishSellActivity.class));
        // The renting entry is hidden, leaving sell as the only action in the bar.
        view.findViewById(R.id.rent_renting).setVisibility(View.GONE);
        mBottom = view.findViewById(R.id.item_bottom);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The app bar collapses without animation before a popup section opens.
        mBar.setExpanded(false, false);
        mBottom.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            case R.id.rent_tab1:
                mPopupView.showSort();
                break;
            case R.id.rent_tab2:
                mPopupView.showBrand();
                break;
            case R.id.rent_tab3:
                mPopupView.showLocation();
                break;
            case R.id.rent_tab5:
                mPopupView.showFilter();
                // Only the filter section hides the bottom bar, which stays hidden until
                // onFiltered runs.
                mBottom.setVisibility(View.GONE);
                break;
        }
    }

    private void initRefresh() {
        getRefreshManager()
                .setPureScrollMode(false)
                .setOnRefreshCallback((refreshManager, page) -> OkUtils.toObj(MultiBean.class)
                        .get(Api.DEVICE_ALL)
                        .extra(getRefreshManager().getRefreshLayout())
                        .params("page", page)
                        .params("rows", 20)
                        .params("type", mType)
                        .params("brand", mBrand)
                        .params("model", mModel)
                        .params("baseType", mBaseType)
                        .params("address", mAddress)
                        .execute(new Callback<NetData<MultiBean>>() {
                            @Override
                            public void onSucceed(NetData<MultiBean> data) {
                                // Hands the page's device list to the manager, which fills
                                // mAdapter with it.
                                getRefreshManager().refreshSucceed(mAdapter, data.getData().getDeviceList());
                            }

                            @Override
                            public void onFailed(String message) {
                                getRefreshManager().refreshFailed(message);
                            }
                        }))
                .autoRefresh();
    }

    private void refreshBrand() {
        OkUtils.toObj(BrandBean.class)
                .get(Api.INFO_BRAND)
                .execute(new Callback<NetData<BrandBean>>() {
                    @Override
                    public void onSucceed(NetData<BrandBean> data) {
                        // The brand data goes to the popup before paging starts, so the brand
                        // section has its choices by the time the list appears.
                        getRefreshManager().refreshSucceed();
                        mPopupView.setBrandBean(data.getData());
                        initRefresh();
                    }

                    @Override
                    public void onFailed(String message) {
                        // A brand failure still starts paging; the brand section just has no data.
                        getRefreshManager().refreshFailed();
                        initRefresh();
                    }
                });
    }
}
