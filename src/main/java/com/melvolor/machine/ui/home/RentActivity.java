/*
 * Shows lease listings in a two-column grid, loaded page by page and narrowed by choices made in a
 * bottom popup. onInit builds the toolbar, grid and adapter, then refreshBrand fetches brand
 * options; initRefresh registers the paging request and starts the first load once that fetch
 * returns, whether it succeeded or failed. Each popup callback stores one filter value in a field
 * and calls autoRefresh, so every request reads the latest values of all these fields. The tab
 * clicks in onClick collapse the app bar and open the matching popup panel, and the two publish
 * buttons open a publish screen when the touch is released.
 */
package com.melvolor.machine.ui.home;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Filter;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.data.remote.BrandBean;
import com.melvolor.machine.data.remote.LeaseInfoBean;
import com.melvolor.machine.ui.home.view.AppointCallback;
import com.melvolor.machine.ui.home.view.FilterCallback;
import com.melvolor.machine.ui.home.view.LocationCallback;
import com.melvolor.machine.ui.home.view.PopupView;
import com.melvolor.machine.ui.home.view.SimpleCallback;
import com.melvolor.machine.ui.publish.PublishLeaseActivity;
import com.melvolor.machine.ui.publish.PublishRentingActivity;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.widget.DrawableTextView;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class RentActivity extends BaseActivity {

    @BindView(R.id.footer_translation)
    RecyclerView mFooterTranslation;
    @BindView(R.id.rent_tab1)
    DrawableTextView mRentTab1;
    @BindView(R.id.rent_tab2)
    DrawableTextView mRentTab2;
    @BindView(R.id.rent_tab3)
    DrawableTextView mRentTab3;
    @BindView(R.id.rent_tab4)
    TextView mRentTab4;
    @BindView(R.id.rent_tab5)
    DrawableTextView mRentTab5;
    @BindView(R.id.rent_bar)
    AppBarLayout mRentBar;
    /**
     * Not bound by annotation because it lives in the bottom popup layout; it is assigned in
     * onCreateBottomView and then read by onClick and the filter callback.
     */
    LinearLayout mRentBottom;

    private PopupView mPopupView;
    /**
     * Stays 0 until a sort option is picked, then holds the option position plus one, and is sent
     * as the type parameter.
     */
    private int mType;
    /**
     * These filter values stay null until the matching popup reports a choice; each request sends
     * all of them.
     */
    private String mBrand;
    private String mModel;
    private String mBaseType;
    private String mAddress;
    private String mDay;
    BaseQuickAdapter<LeaseInfo, ViewHolder> mAdapter;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_home_rent);
        getToolbarManager()
                .setTitle("租赁")
                .setAction1Icon(R.drawable.ic_search)
                .setAction1Visible(true)
                .setAction1Listener(v->{
                    // The search action opens Search2Activity with actionFlag 2.
                    Action.with(getActivity())
                            .putExtra("actionFlag", 2)
                            .start(Search2Activity.class);
                })
                .setDividerVisible(true);
        mFooterTranslation.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Draws top and bottom gaps in the background colour between grid cells.
        ItemDecoration decoration = new ItemDecoration()
                .setBottomVisible(true)
                .setTopVisible(true)
                .setColor(ResUtils.getColor(R.color.background))
                .setDecorationSize(8);
        mFooterTranslation.addItemDecoration(decoration);
        // Each card shows the first image (index 0), the title, the use time with an hour suffix,
        // the address, and the price formatted by Utils.toMoneyStr with a currency prefix and a
        // per-month suffix.
        mAdapter = new BaseQuickAdapter<LeaseInfo, ViewHolder>(R.layout.item_common_machine) {
            @Override
            protected void convert(ViewHolder holder, LeaseInfo article) {
                ImageUtils.setImage(holder.<ImageView>getView(R.id.item_img), article.getImages(), 0);
                holder.setText(R.id.item_title, article.getTitle())
                        .setText(R.id.item_time, article.getUseTime() + "小时")
                        .setText(R.id.item_location, article.getAddress())
                        .setText(R.id.item_price, "¥" + Utils.toMoneyStr(article.getPrice()) + "万/月");
            }
        };
        mFooterTranslation.setAdapter(mAdapter);
        // Opening a card passes the tapped LeaseInfo and actionFlag 2 to DetailActivity.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Action.with(view)
                    .putExtra("actionEntity", mAdapter.getItem(position))
                    .putExtra("actionFlag", 2)
                    .start(DetailActivity.class);
        });
        // The listing is not requested here; refreshBrand starts paging once the brand request
        // returns.
        refreshBrand();
    }

    @Override
    protected void onInitBottom(FrameLayout container, View contentView, boolean animType) {
        // The animType argument is ignored and true is always passed to the base implementation.
        super.onInitBottom(container, contentView, true);
        // Makes the bottom container fill its parent in both directions.
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_common_popup_rent, parent, false);
        // The popup panels are built inside item_container of the inflated bottom layout.
        mPopupView = new PopupView(view.findViewById(R.id.item_container));
        mPopupView.setSortCallback(new SimpleCallback() {
            @Override
            public void onSelected(int position, String text) {
                // Positions start at 0, so picking the third sort option sends type 3.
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
                // One filter result sets both base type and model, and shows again the publish bar
                // that the filter tab hid.
                mBaseType = filter.getType();
                mModel = filter.getModel();
                mRentBottom.setVisibility(View.VISIBLE);
                getRefreshManager().autoRefresh();
            }
        });
        mPopupView.setAppointCallback(new AppointCallback() {
            @Override
            public void onSelected(String text) {
                mDay = text;
                getRefreshManager().autoRefresh();
            }
        });
        mPopupView.setLocationCallback(new LocationCallback() {
            @Override
            public void onSelected(String province, String city, String district) {
                // Only province and city are kept, joined by a hyphen; district is dropped.
                mAddress = province + "-" + city;
                getRefreshManager().autoRefresh();
            }
        });
        // Highlights the pressed tab, resets the other one, and opens the publish page on release
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DrawableTextView tab1 = (DrawableTextView) findViewById(R.id.rent_lease);
                DrawableTextView tab2 = (DrawableTextView) findViewById(R.id.rent_renting);
                DrawableTextView tab = (DrawableTextView) v;
                // The lease button's icon is 20 wide and the renting button's is 18, both 21 high
                // after toPixel conversion.
                int size = ResUtils.toPixel(v.getId() == R.id.rent_lease ? 20 : 18);
                int selectedColor = ResUtils.getColor(R.color.foreground);
                int defaultColor = ResUtils.getColor(R.color.text);
                // Both drawables are picked from the touched button's id, so the default drawable
                // given to the other button also depends on which one was pressed.
                Drawable selectedDrawable = v.getId() == R.id.rent_lease ? ResUtils.getDrawable(R.drawable.zulinchuzuxuanzhong) : ResUtils.getDrawable(R.drawable.zulinqiuzu);
                Drawable defaultDrawable = v.getId() == R.id.rent_lease ? ResUtils.getDrawable(R.drawable.zulinqiuzumoren) : ResUtils.getDrawable(R.drawable.zulinchuzu);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tab.setTextColor(selectedColor);
                        tab.setBackgroundResource(R.color.colorAccent);
                        tab.setDrawable(0, selectedDrawable, size, ResUtils.toPixel(21));
                        // Switches to the other button; it is reset only if it still shows the
                        // selected text colour.
                        tab = tab == tab1 ? tab2 : tab1;
                        if (tab.getTextColors().getDefaultColor() == selectedColor) {
                            tab.setTextColor(defaultColor);
                            tab.setBackgroundResource(R.color.foreground);
                            tab.setDrawable(0, defaultDrawable, size, ResUtils.toPixel(21));
                        }
                        break;
                    // Releasing opens the lease publish screen for rent_lease and the renting
                    // publish screen for the other button.
                    case MotionEvent.ACTION_UP:
                        Action.with(getActivity())
                                .start(v.getId() == R.id.rent_lease ? PublishLeaseActivity.class : PublishRentingActivity.class);
                        break;
                }
                // Every event is consumed, so the view gets no click; a cancelled touch leaves the
                // highlight as it is.
                return true;
            }
        };
        view.findViewById(R.id.rent_lease).setOnTouchListener(onTouchListener);
        view.findViewById(R.id.rent_renting).setOnTouchListener(onTouchListener);
        // Looked up after the listeners are set; onClick and the filter callback use it
        // afterwards.
        mRentBottom = view.findViewById(R.id.item_bottom);
        return view;
    }

    @OnClick({R.id.rent_tab1, R.id.rent_tab2, R.id.rent_tab3, R.id.rent_tab4, R.id.rent_tab5})
    public void onClick(View view) {
        // Every tab first shows the publish bar, which undoes the hiding done by the filter tab.
        mRentBottom.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            case R.id.rent_tab1:
                // Each tab collapses the app bar without animation before opening its popup panel.
                mRentBar.setExpanded(false, false);
                mPopupView.showSort();
                break;
            case R.id.rent_tab2:
                mRentBar.setExpanded(false, false);
                mPopupView.showBrand();
                break;
            case R.id.rent_tab3:
                mRentBar.setExpanded(false, false);
                mPopupView.showLocation();
                break;
            case R.id.rent_tab4:
                mRentBar.setExpanded(false, false);
                mPopupView.showAppoint();
                break;
            case R.id.rent_tab5:
                mRentBar.setExpanded(false, false);
                mPopupView.showFilter();
                // The filter popup hides the publish bar; another tab or an applied filter shows
                // it again.
                mRentBottom.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Registers the request that the refresh manager calls with a page number, then starts the
     * first load.
     */
    private void initRefresh() {
        getRefreshManager()
                .setPureScrollMode(false)
                .setOnRefreshCallback((refreshManager, page) -> {
                    // Requests 20 rows per page and sends every current filter field with each
                    // request.
                    OkUtils.toObj(LeaseInfoBean.class)
                            .get("http://www.rental-app.example/api//leaseDevice/all")
                            .extra(getRefreshManager().getRefreshLayout())
                            .params("page", page)
                            .params("rows", 20)
                            .params("type", mType)
                            .params("brand", mBrand)
                            .params("model", mModel)
                            .params("baseType", mBaseType)
                            .params("address", mAddress)
                            .params("days", mDay)
                            .execute(new Callback<NetData<LeaseInfoBean>>() {
                                @Override
                                public void onSucceed(NetData<LeaseInfoBean> data) {
                                    // The received info list is handed to the refresh manager
                                    // together with the adapter.
                                    getRefreshManager().refreshSucceed(mAdapter, data.getData().getInfoList());
                                }

                                @Override
                                public void onFailed(String message) {
                                    // The failure message is passed on to the refresh manager.
                                    getRefreshManager().refreshFailed(message);
                                }
                            });
                })
                .autoRefresh();
    }

    /**
     * Loads brand options into the popup, then starts paging with initRefresh, also when it fails.
     */
    private void refreshBrand() {
        OkUtils.toObj(BrandBean.class)
                .get("http://www.rental-app.example/api//baseInfor/brand")
                .execute(new Callback<NetData<BrandBean>>() {
                    @Override
                    public void onSucceed(NetData<BrandBean> data) {
                        // On success the popup gets the brand options before paging starts.
                        getRefreshManager().refreshSucceed();
                        mPopupView.setBrandBean(data.getData());
                        initRefresh();
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure paging still starts, so listings load without brand options
                        // in the popup.
                        getRefreshManager().refreshFailed();
                        initRefresh();
                    }
                });
    }
}
