/*
 * Drives a step-by-step location picker: a tab strip above a single list that shows provinces,
 * then the cities of the chosen province, with area names as a third level. Location data is read
 * once from the cities.json asset. mStep decides both what the list holds and which row is
 * highlighted, and setCurrentStep rebuilds the tabs and the list for a step. Tapping a province
 * moves to the city step, and tapping a city hides the view and reports the names. Tapping an
 * earlier tab goes back to that step, and each show() starts again at the province step.
 */
package com.melvolor.machine.ui.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.melvolor.machine.R;
import com.melvolor.machine.data.local.City;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.Tab;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.reflect.TypeBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationView implements SimpleView {

    private static final int STEP_PROVINCE = 0;
    private static final int STEP_CITY = 1;
    private static final int STEP_AREA = 2;
    /**
     * Tab labels, one per step in step order; setCurrentStep shows a prefix of them.
     */
    private static final Tab[] TABS = new Tab[]{
            new Tab("省"),
            new Tab("市"),
            new Tab("区"),
    };
    private ViewStub mViewStub;
    private CommonTabLayout mTabLayout;
    private LinearLayout mContainer;
    private RecyclerView mRecycler;

    private ArrayList<CustomTabEntity> mTabList;
    private List<City> mCities;
    private BaseQuickAdapter<City, ViewHolder> mAdapter;

    /**
     * Current step; convert() also reads it to pick which saved position to highlight.
     */
    private int mStep;
    private String mProvince;
    private String mCity;
    private String mArea;
    /**
     * Indexes into mCities and its city list. They survive dismiss, so a reopened picker
     * highlights the previous province.
     */
    private int mProvincePosition;
    private int mCityPosition;

    private LocationCallback mCallback;

    public LocationView(ViewStub viewStub) {
        this.mViewStub = viewStub;
        this.mTabList = new ArrayList<>();
    }

    @Override
    public void show() {
        // mRecycler marks whether the stub has been inflated.
        if (mRecycler == null) {
            // initData must run before initView, which attaches mAdapter.
            initData();
            initView();
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }
        // Runs on every show, after setup, because it needs mTabLayout and mAdapter; it resets the
        // list to provinces.
        setCurrentStep(STEP_PROVINCE);
    }

    @Override
    public void dismiss() {
        mContainer.setVisibility(View.GONE);
    }

    public void setCallback(LocationCallback callback) {
        this.mCallback = callback;
    }

    private void initData() {
        refreshCities();
        mAdapter = new BaseQuickAdapter<City, ViewHolder>(R.layout.item_common_line_item) {
            @Override
            protected void convert(ViewHolder holder, City item) {
                holder.setText(R.id.item_name, item.getName());
                int position = holder.getAdapterPosition();
                if (mStep == STEP_PROVINCE) {
                    if (mProvincePosition == position) {
                        holder.setTextColorRes(R.id.item_name, R.color.colorAccent);
                    } else {
                        holder.setTextColorRes(R.id.item_name, R.color.text);
                    }
                } else if (mStep == STEP_CITY) {
                    if (mCityPosition == position) {
                        holder.setTextColorRes(R.id.item_name, R.color.colorAccent);
                    } else {
                        holder.setTextColorRes(R.id.item_name, R.color.text);
                    }
                } else {
                    // Area rows are never highlighted.
                    holder.setTextColorRes(R.id.item_name, R.color.text);
                }
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                City item = mAdapter.getItem(position);
                // Ignores a tap on a position that has no item.
                if (item == null) return;
                if (mStep == STEP_PROVINCE) {
                    mStep = STEP_CITY;
                    mProvince = item.getName();
                    mProvincePosition = position;
                    setCurrentStep(STEP_CITY);
                } else if (mStep == STEP_CITY) {
                    // Selection ends at the city level; the area step is not shown
                    mStep = STEP_AREA;
                    mCity = item.getName();
                    mCityPosition = position;
                    dismiss();
                    if (mCallback != null) {
                        // mArea is passed as it stands, because only the area branch below assigns
                        // it.
                        mCallback.onSelected(mProvince, mCity, mArea);
                    }
                } else {
                    // Reached only when the list is on the area step at the time of the tap.
                    mArea = item.getName();
                    dismiss();
                    if (mCallback != null) {
                        mCallback.onSelected(mProvince, mCity, mArea);
                    }
                }
            }
        });
    }

    private void initView() {
        View parent = (View) mViewStub.getParent();
        mViewStub.setVisibility(View.VISIBLE);
        mTabLayout = parent.findViewById(R.id.item_tab);
        // The container is the tab strip's parent, and the list is taken as its second child, so
        // the layout must keep that order.
        mContainer = (LinearLayout) mTabLayout.getParent();
        mRecycler = (RecyclerView) mContainer.getChildAt(1);

        ItemDecoration decoration = new ItemDecoration()
                .setColor(ResUtils.getColor(R.color.divider))
                .setDecorationSize(0.5f);

        mRecycler.addItemDecoration(decoration);
        mRecycler.setLayoutManager(new LinearLayoutManager(mRecycler.getContext()));
        mRecycler.setAdapter(mAdapter);

        // Tabs exist only for steps up to the current one, so selecting a tab can only go back or
        // redisplay the current step.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setCurrentStep(position);
            }

            @Override
            public void onTabReselect(int position) {
                setCurrentStep(position);
            }
        });
    }

    private void refreshCities() {
        // The stub supplies the context needed for asset access.
        Context context = mViewStub.getContext();
        try {
            InputStream in = context.getAssets().open("cities.json");
            InputStreamReader reader = new InputStreamReader(in);
            Gson gson = new Gson();
            // Builds the runtime type List<City> so Gson creates City elements.
            Type type = TypeBuilder.newInstance(List.class).addTypeParam(City.class).build();
            mCities = gson.fromJson(reader, type);
            reader.close();
            in.close();
        } catch (IOException e) {
            // If the asset cannot be read, mCities stays null and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    private void setCurrentStep(int step) {
        mStep = step;
        mTabList.clear();
        // Shows tabs 0 through step, e.g. step 1 shows the first two labels and step 2 all three.
        mTabList.addAll(Arrays.asList(TABS).subList(0, step + 1));
        mTabLayout.setTabData(mTabList);
        mTabLayout.setCurrentTab(step);
        if (step == STEP_PROVINCE) {
            mAdapter.setNewData(mCities);
        } else if (step == STEP_CITY) {
            // Lists the cities of the province at mProvincePosition.
            mAdapter.setNewData(mCities.get(mProvincePosition).getCities());
        } else {
            List<String> areas = mCities.get(mProvincePosition).getCities()
                    .get(mCityPosition).getAreas();
            // Wraps each area name in a City so the same adapter can display it.
            List<City> cities = new ArrayList<>();
            for (String s : areas) {
                cities.add(new City(s));
            }
            mAdapter.setNewData(cities);
        }
    }

}
