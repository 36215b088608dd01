/*
 * Drives an overlay picker on a host View. It shows either a list or 3-column grid of strings
 * registered per caller id, or a three-step province/city/area chooser read from an assets JSON.
 * Callers first register a string adapter for an id with one of the create methods, then call show
 * or showGrid with that id. The selected position per id lives in mPositionArray, and the confirm
 * button reports that id's selection to the listener. The region chooser has no confirm button and
 * reports "province-city-area" on the third tap, while changeViewState toggles visibility, focus
 * and clicks together.
 */
package com.melvolor.machine.ui.publish;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.melvolor.machine.R;
import com.melvolor.machine.data.local.City;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.Tab;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.reflect.TypeBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishView {

    /**
     * id is the one passed to show, showGrid or showCity; value is the chosen string or the joined
     * region, and position is the row index in the last list shown.
     */
    public interface OnItemClickListener {
        void onItemClick(int id, String value, int position);
    }

    /**
     * setCurrentStep shows only the first step+1 of these, so a tab for a later step appears once
     * that step is reached.
     */
    private static final Tab[] TABS = {new Tab("省"), new Tab("市"), new Tab("区")};
    /** 省 */
    private static final int STEP_PROVINCE  = 0;
    /** 市 */
    private static final int STEP_CITY      = 1;
    /** 区 */
    private static final int STEP_AREA      = 2;

    private View mView;
    private TextView mOk;
    private TextView mCancel;
    private RecyclerView mRecycler;
    private CommonTabLayout mTabLayout;
    private TextView mTitle;
    private ArrayList<CustomTabEntity> mTabList;

    /**
     * Set by show and showGrid; the confirm handler uses it to find which adapter and selected
     * position to report.
     */
    private int mCurrentId = 0;

    /**
     * Holds 0 to 2, matching the STEP constants; the region adapter's convert reads it to decide
     * which row to highlight.
     */
    private int mStep;
    /**
     * Loaded lazily by refreshCities on the first showCity, and still null if that load failed.
     */
    private List<City> mCities;

    private String mProvince;
    private String mCity;
    private String mArea;

    /**
     * Index of the chosen province in mCities and of the chosen city within it; setCurrentStep
     * reads both to fetch the next level, so they must be set before stepping forward.
     */
    private int mProvincePosition;
    private int mCityPosition;

    /**
     * One adapter serves all three region steps; only its data is swapped by setCurrentStep.
     */
    private BaseQuickAdapter<City, ViewHolder> mCityAdapter;
    private SparseArray<BaseQuickAdapter<String, ViewHolder>> mAdapterArray;
    /**
     * Keyed by caller id; SparseIntArray.get returns 0 for an id never put, so an unknown id reads
     * as position 0.
     */
    private SparseIntArray mPositionArray;

    private OnItemClickListener mListener;

    public PublishView(View view) {
        mView = view;
        mOk = view.findViewById(R.id.item_ok);
        mCancel = view.findViewById(R.id.item_cancel);
        mRecycler = view.findViewById(R.id.item_recycler);
        mTabLayout = view.findViewById(R.id.item_tab);
        mTitle = view.findViewById(R.id.item_title);
        // Start hidden until one of the show methods is called.
        changeViewState(0);
        mAdapterArray = new SparseArray<>();
        mPositionArray = new SparseIntArray();
        mTabList = new ArrayList<>();
        // Shared by the root view and the cancel button: both close without notifying the
        // listener.
        View.OnClickListener hide = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewState(0);
                dismiss();
            }
        };
        View.OnClickListener ok = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewState(0);
                if(mListener != null) {
                    // Requires an adapter registered for mCurrentId whose data has an item at the
                    // stored position; for example, with position 2 the third string is reported.
                    BaseQuickAdapter<String, ViewHolder> adapter = mAdapterArray.get(mCurrentId);
                    int position = mPositionArray.get(mCurrentId);
                    String value = adapter.getData().get(position);
                    mListener.onItemClick(mCurrentId, value, position);
                }
                dismiss();
            }
        };

        mView.setOnClickListener(hide);
        mCancel.setOnClickListener(hide);
        mOk.setOnClickListener(ok);

    }

    /**
     * Shows the id's list with its existing data; the tab bar is collapsed to height 0 because
     * tabs belong only to the region chooser.
     */
    public void show(String title, int id) {
        if(mAdapterArray == null) return;
        BaseQuickAdapter<String, ViewHolder> adapter = mAdapterArray.get(id);
        mRecycler.setLayoutManager(new LinearLayoutManager(mRecycler.getContext()));
        mRecycler.setAdapter(adapter);
        ViewUtils.setHeight(mTabLayout, 0);
        mOk.setVisibility(View.VISIBLE);
        mCurrentId = id;
        // Resets the selection so the first row is highlighted when the adapter binds and is what
        // confirm reports if nothing is tapped.
        mPositionArray.put(mCurrentId, 0);
        mTitle.setText(title);
        changeViewState(1);
    }

    /**
     * Like show(title, id), but replaces the adapter's data; an id with no registered adapter only
     * changes the title and visibility.
     */
    public void show(String title, int id, List<String> datas) {
        if(mAdapterArray == null) return;
        BaseQuickAdapter<String, ViewHolder> adapter = mAdapterArray.get(id);
        mRecycler.setLayoutManager(new LinearLayoutManager(mRecycler.getContext()));
        mRecycler.setAdapter(adapter);
        ViewUtils.setHeight(mTabLayout, 0);
        mOk.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mCurrentId = id;
        mPositionArray.put(mCurrentId, 0);
        changeViewState(1);
        if(adapter != null) {
            adapter.setNewData(datas);
        }
    }

    /**
     * Same as show(title, id) but in a 3-column grid, so 7 items lay out as rows of 3, 3 and 1.
     */
    public void showGrid(String title, int id) {
        if(mAdapterArray == null) return;
        BaseQuickAdapter<String, ViewHolder> adapter = mAdapterArray.get(id);
        mRecycler.setLayoutManager(new GridLayoutManager(mRecycler.getContext(), 3));
        mRecycler.setAdapter(adapter);
        ViewUtils.setHeight(mTabLayout, 0);
        mOk.setVisibility(View.VISIBLE);
        mCurrentId = id;
        mPositionArray.put(mCurrentId, 0);
        mTitle.setText(title);
        changeViewState(1);
    }

    /**
     * Grid counterpart of show(title, id, datas); the new data binds after the selection is reset
     * to 0.
     */
    public void showGrid(String title, int id, List<String> datas) {
        if(mAdapterArray == null) return;
        BaseQuickAdapter<String, ViewHolder> adapter = mAdapterArray.get(id);
        mRecycler.setLayoutManager(new GridLayoutManager(mRecycler.getContext(), 3));
        mRecycler.setAdapter(adapter);
        ViewUtils.setHeight(mTabLayout, 0);
        mOk.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mCurrentId = id;
        mPositionArray.put(mCurrentId, 0);
        changeViewState(1);
        if(adapter != null) {
            adapter.setNewData(datas);
        }
    }

    /**
     * Reloads cities if needed and builds the region adapter and tab listener only once, but
     * replaces the item click listener on every call so the reported id is the one from this call.
     */
    public void showCity(String title, final int id) {
        refreshCities();
        if(mCityAdapter == null) {
            mCityAdapter = new BaseQuickAdapter<City, ViewHolder>(R.layout.item_common_line_item) {
                @Override
                protected void convert(ViewHolder holder, City item) {
                    holder.setText(R.id.item_name, item.getName());
                    // Highlights the previously chosen province or city when the user returns to
                    // that step through a tab; for example, after picking province 3 and tapping
                    // the first tab, row 3 is accent colored, while area rows are never
                    // highlighted.
                    int position = holder.getAdapterPosition();
                    if(mStep == STEP_PROVINCE) {
                        if(mProvincePosition == position) {
                            holder.setTextColorRes(R.id.item_name, R.color.colorAccent);
                        } else {
                            holder.setTextColorRes(R.id.item_name, R.color.text);
                        }
                    } else if(mStep == STEP_CITY) {
                        if(mCityPosition == position) {
                            holder.setTextColorRes(R.id.item_name, R.color.colorAccent);
                        } else {
                            holder.setTextColorRes(R.id.item_name, R.color.text);
                        }
                    } else {
                        holder.setTextColorRes(R.id.item_name, R.color.text);
                    }
                }
            };
            // Tapping a tab jumps back to that step and rebuilds the tabs, dropping the later
            // ones.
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

        mCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                City cityItem = mCityAdapter.getItem(position);
                // A null item is ignored, leaving the step unchanged.
                if(null == cityItem) return;
                if(mStep == STEP_PROVINCE) {
                    mStep = STEP_CITY;
                    mProvince = cityItem.getName();
                    // Must be stored before setCurrentStep(1), which reads it to load this
                    // province's city list.
                    mProvincePosition = position;
                    setCurrentStep(1);
                } else if(mStep == STEP_CITY) {
                    mStep = STEP_AREA;
                    mCity = cityItem.getName();
                    mCityPosition = position;
                    setCurrentStep(STEP_AREA);
                } else {
                    // Third tap: the picker closes first, then reports, for example "A-B-C" with
                    // position being the area's index.
                    mArea = cityItem.getName();
                    dismiss();
                    if(mListener != null) {
                        mListener.onItemClick(id,
                                mProvince + "-" + mCity + "-" + mArea, position);
                    }
                }
            }
        });

        // The confirm button is hidden because the final tap itself reports the choice.
        mOk.setVisibility(View.GONE);
        mRecycler.setLayoutManager(new LinearLayoutManager(mRecycler.getContext()));
        mRecycler.setAdapter(mCityAdapter);
        mTitle.setText(title);
        ViewUtils.setHeight(mTabLayout, 50.0F);
        // Always restarts at the province step; earlier picks stay in the fields until
        // overwritten, which drives the highlight in convert.
        setCurrentStep(0);
        changeViewState(1);
    }

    /**
     * Resets the id's selection to 0 on every call, but applies datas only when the adapter is
     * first created; later data changes go through show or showGrid with a list.
     */
    public void createAdapter(final int id, List<String> datas) {
        BaseQuickAdapter<String, ViewHolder> adapter = mAdapterArray.get(id);
        mPositionArray.put(id, 0);
        if(adapter == null) {
            adapter = new BaseQuickAdapter<String, ViewHolder>(R.layout.item_common_line_item) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                    holder.setText(R.id.item_name, item);
                    // The highlight is computed from the stored position at bind time, so
                    // rebinding the old and new rows is enough to move it.
                    int position = mPositionArray.get(id);
                    if(position == holder.getAdapterPosition()) {
                        holder.setTextColorRes(R.id.item_name, R.color.colorAccent);
                    } else {
                        holder.setTextColorRes(R.id.item_name, R.color.text);
                    }
                }
            };
            mAdapterArray.put(id, adapter);

            adapter.setNewData(datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter ada, View view, int position) {
                    // For example, tapping row 5 while row 2 is selected stores 5, then rebinds
                    // row 5 as accent and row 2 as normal; nothing is reported until confirm.
                    int lastPosition = mPositionArray.get(id);
                    mPositionArray.put(id, position);
                    ada.notifyItemChanged(position);
                    ada.notifyItemChanged(lastPosition);
                }
            });
        }
    }

    /**
     * Grid variant: the selected cell gets a filled accent background with white text, the others
     * a framed background with normal text.
     */
    public void createGridAdapter(final int id, List<String> datas) {
        BaseQuickAdapter<String, ViewHolder> adapter = mAdapterArray.get(id);
        mPositionArray.put(id, 0);
        if(adapter == null) {
            adapter = new BaseQuickAdapter<String, ViewHolder>(R.layout.item_common_line_text_grid_item) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                    holder.setText(R.id.item_name, item);
                    int position = mPositionArray.get(id);
                    if(position == holder.getAdapterPosition()) {
                        holder.setBackground(R.id.item_name, mContext.getResources().getDrawable(R.drawable.bg_full_accent));
                        holder.setTextColorRes(R.id.item_name, R.color.white);
                    } else {
                        holder.setBackground(R.id.item_name, mContext.getResources().getDrawable(R.drawable.bg_frame_hint));
                        holder.setTextColorRes(R.id.item_name, R.color.text);
                    }
                }
            };
            mAdapterArray.put(id, adapter);

            adapter.setNewData(datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter ada, View view, int position) {
                    int lastPosition = mPositionArray.get(id);
                    mPositionArray.put(id, position);
                    ada.notifyItemChanged(position);
                    ada.notifyItemChanged(lastPosition);
                }
            });
        }
    }

    /**
     * Same list layout and selection behavior as createAdapter, under its own id.
     */
    public void createClassfiyAdapter(final int id, List<String> datas) {
        BaseQuickAdapter<String, ViewHolder> adapter = mAdapterArray.get(id);
        mPositionArray.put(id, 0);
        if(adapter == null) {
            adapter = new BaseQuickAdapter<String, ViewHolder>(R.layout.item_common_line_item) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                    holder.setText(R.id.item_name, item);
                    int position = mPositionArray.get(id);
                    if(position == holder.getAdapterPosition()) {
                        holder.setTextColorRes(R.id.item_name, R.color.colorAccent);
                    } else {
                        holder.setTextColorRes(R.id.item_name, R.color.text);
                    }
                }
            };
            mAdapterArray.put(id, adapter);

            adapter.setNewData(datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter ada, View view, int position) {
                    int lastPosition = mPositionArray.get(id);
                    mPositionArray.put(id, position);
                    ada.notifyItemChanged(position);
                    ada.notifyItemChanged(lastPosition);
                }
            });
        }
    }

    /**
     * Visibility of the root view is the only showing state tracked.
     */
    public boolean isShowing() {
        return mView.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        changeViewState(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 1 shows and enables the overlay; any other value hides it and turns off focus and clicks.
     */
    private void changeViewState(int state) {
        mView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        mView.setFocusable(state == 1);
        mView.setClickable(state == 1);
    }

    /**
     * Parses the assets file once; on IOException the trace is printed and mCities stays null, so
     * the next showCity tries again.
     */
    private void refreshCities() {
        if(mCities == null) {
            Context context = mTabLayout.getContext();
            try {
                InputStream is = context.getAssets().open("cities.json");
                InputStreamReader isr = new InputStreamReader(is);
                // Gson needs the full generic type List<City> at runtime to build City objects
                // instead of generic maps.
                Type type = TypeBuilder.newInstance(List.class).addTypeParam(City.class).build();
                mCities = new Gson().fromJson(isr, type);
                isr.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void setCurrentStep(int step) {
        mStep = step;
        mTabList.clear();
        // For step 2, subList(0, 3) keeps all three tabs; for step 0 only the first.
        List<Tab> subList = Arrays.asList(TABS).subList(0, step + 1);
        mTabList.addAll(subList);
        mTabLayout.setTabData(mTabList);
        mTabLayout.setCurrentTab(step);
        if(step == STEP_PROVINCE) {
            mCityAdapter.setNewData(mCities);
        } else if(step == STEP_CITY) {
            mCityAdapter.setNewData(mCities.get(mProvincePosition).getCities());
        } else {
            // Area names are plain strings, so each is wrapped in a City because the shared
            // adapter only holds City items.
            List<String> areas = mCities.get(mProvincePosition).getCities().get(mCityPosition).getAreas();
            List<City> cities = new ArrayList<>();
            for (String area : areas) {
                cities.add(new City(area));
            }
            mCityAdapter.setNewData(cities);
        }
    }

}
