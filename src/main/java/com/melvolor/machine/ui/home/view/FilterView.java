/*
 * Lazily inflates a filter panel with three single-choice grids, a range slider and a submit
 * button, and hands a Filter to the FilterCallback on submit. The type and model grids are filled
 * from a BrandBean. Each grid gets its own adapter from createAdapter, keyed 0, 1 or 2.
 * mPositionArray holds the selected index of every grid, and taps on grids 0 and 1 write the
 * chosen name into mFilter. The first show() runs initData and then initView; later calls reload
 * the lists and show the scroll container again.
 */
package com.melvolor.machine.ui.home.view;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Filter;
import com.melvolor.machine.data.model.StringBean;
import com.melvolor.machine.data.remote.BrandBean;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.util.ResUtils;

import java.util.List;

public class FilterView implements SimpleView {

    private ViewStub mViewStub;

    private RecyclerView mRecycler1;
    private RecyclerView mRecycler2;
    private RecyclerView mRecycler3;
    private RangeSeekBar mRange;
    private NestedScrollView mScroll;
    private TextView mSubmit;

    private BaseQuickAdapter<StringBean, ViewHolder> mAdapter1;
    private BaseQuickAdapter<StringBean, ViewHolder> mAdapter2;
    private BaseQuickAdapter<StringBean, ViewHolder> mAdapter3;

    /**
     * Maps grid key (0, 1, 2) to its highlighted index; every key starts at 0.
     */
    private SparseIntArray mPositionArray;

    private List<StringBean> mList1;
    private List<StringBean> mList2;

    private static final String[] TEXT3 = new String[]{"国产", "出口"};
    /**
     * One Filter exists for the view's lifetime, so selections accumulate across shows and submit
     * passes this same object each time.
     */
    private Filter mFilter;

    private FilterCallback mCallback;

    public FilterView(ViewStub viewStub) {
        this.mViewStub = viewStub;
        this.mFilter = new Filter();
    }

    /**
     * Call before show() so the first two grids have data; the bean's brand list is not used here.
     */
    public void setBrandBean(BrandBean brandBean) {
        this.mList1 = brandBean.getType();
        this.mList2 = brandBean.getModel();
    }

    @Override
    public void show() {
        // mRecycler1 marks whether the stub has been inflated.
        if (mRecycler1 == null) {
            // initData must run first: createAdapter writes into mPositionArray, and initView
            // attaches the adapters it builds.
            initData();
            initView();
        } else {
            mAdapter1.setNewData(mList1);
            mAdapter2.setNewData(mList2);
            mScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        mScroll.setVisibility(View.GONE);
    }

    public void setCallback(FilterCallback callback) {
        this.mCallback = callback;
    }

    private void initData() {
        mPositionArray = new SparseIntArray();
        mAdapter1 = createAdapter(0);
        mAdapter2 = createAdapter(1);
        mAdapter3 = createAdapter(2);
    }

    private void initView() {
        if (mRecycler1 == null) {
            // The parent is read before inflating because the inflated stub leaves its parent.
            View parent = (View) mViewStub.getParent();
            mViewStub.setVisibility(View.VISIBLE);
            mRecycler1 = parent.findViewById(R.id.item_recycler3);
            mRecycler2 = parent.findViewById(R.id.item_recycler4);
            mRecycler3 = parent.findViewById(R.id.item_recycler5);
            mRange = parent.findViewById(R.id.item_range2);
            mScroll = parent.findViewById(R.id.item_scroll);
            mSubmit = parent.findViewById(R.id.item_submit);

            mRecycler1.setLayoutManager(new GridLayoutManager(mRecycler1.getContext(), 3));
            mRecycler2.setLayoutManager(new GridLayoutManager(mRecycler2.getContext(), 3));
            mRecycler3.setLayoutManager(new GridLayoutManager(mRecycler3.getContext(), 3));
            mRecycler1.setAdapter(mAdapter1);
            mRecycler2.setAdapter(mAdapter2);
            mRecycler3.setAdapter(mAdapter3);

            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        // Sends the same mFilter instance, carrying whatever type and model were
                        // last tapped.
                        mCallback.onFiltered(mFilter);
                    }
                }
            });

            mRange.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // Shows the indicator as a whole number.
                    view.setIndicatorTextDecimalFormat("0");
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });

        }

        // Data is loaded here too because the first show() does not reach the reload branch in
        // show().
        mAdapter1.setNewData(mList1);
        mAdapter2.setNewData(mList2);
    }

    /**
     * Builds the grid adapter for key i, which both selects the entry in mPositionArray and
     * decides which Filter field a tap sets.
     */
    private BaseQuickAdapter<StringBean, ViewHolder> createAdapter(final int i) {
        // Seeds key i with 0 so the first cell is highlighted before any tap.
        mPositionArray.put(i, 0);
        BaseQuickAdapter<StringBean, ViewHolder> adapter = new BaseQuickAdapter<StringBean, ViewHolder>(R.layout.item_common_frame_item) {
            @Override
            protected void convert(ViewHolder holder, StringBean item) {
                holder.setText(R.id.item_name, item.getName());
                int position = holder.getAdapterPosition();
                if (position == mPositionArray.get(i)) {
                    holder.setBackground(R.id.item_name, ResUtils.getDrawable(R.drawable.bg_frame_accent_filter));
                } else {
                    holder.setBackground(R.id.item_name, ResUtils.getDrawable(R.drawable.bg_frame_hint));
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adap, View view, int position) {
                mPositionArray.put(i, position);
                // Full redraw so the previously highlighted cell loses its accent background.
                adapter.notifyDataSetChanged();
                // Key 0 sets the type, key 1 sets the model, and key 2 only moves the highlight.
                switch (i) {
                    case 0:
                        // getItem reads this grid's own data, e.g. tapping the third type cell
                        // sets the type to that cell's name.
                        mFilter.setType(adapter.getItem(position).getName());
                        break;
                    case 1:
                        mFilter.setModel(adapter.getItem(position).getName());
                        break;
                    case 2:
                        break;
                }
            }
        });
        return adapter;
    }

}
