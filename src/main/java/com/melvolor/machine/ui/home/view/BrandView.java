/*
 * Shows a three-column grid of names taken from a BrandBean and reports the tapped item. The first
 * show() inflates the stub and builds the adapter and its click listener. Later calls reload mList
 * into the adapter and make the grid visible, so a new setBrandBean takes effect on the next show.
 * mPosition holds the highlighted index. A tap updates it, redraws, hides the grid and passes the
 * index and name to the SimpleCallback.
 */
package com.melvolor.machine.ui.home.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.StringBean;
import com.melvolor.machine.data.remote.BrandBean;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.util.ResUtils;

import java.util.List;

public class BrandView implements SimpleView {

    private ViewStub mViewStub;

    private RecyclerView mRecycler;

    private BaseQuickAdapter<StringBean, ViewHolder> mAdapter;

    /**
     * Index drawn with the accent background; it is 0 before any tap, so the first item starts
     * highlighted.
     */
    private int mPosition;

    private List<StringBean> mList;

    private SimpleCallback mCallback;

    public BrandView(ViewStub viewStub) {
        this.mViewStub = viewStub;
    }

    /**
     * Call before show() so the grid has data; only the bean's brand list is used here.
     */
    public void setBrandBean(BrandBean brandBean) {
        this.mList = brandBean.getBrand();
    }

    @Override
    public void show() {
        if (mRecycler == null) {
            // The parent is read before inflating because the inflated stub leaves its parent, and
            // the grid is then looked up through that parent.
            View parent = (View) mViewStub.getParent();
            mViewStub.setVisibility(View.VISIBLE);
            mRecycler = parent.findViewById(R.id.item_recycler2);
            mAdapter = new BaseQuickAdapter<StringBean, ViewHolder>(R.layout.item_common_frame_item) {
                @Override
                protected void convert(ViewHolder holder, StringBean item) {
                    holder.setText(R.id.item_name, item.getName());
                    // Compares the holder's adapter position with mPosition, so only one cell gets
                    // the accent background.
                    int position = holder.getAdapterPosition();
                    if (mPosition == position) {
                        holder.setBackground(R.id.item_name, ResUtils.getDrawable(R.drawable.bg_frame_accent_filter));
                    } else {
                        holder.setBackground(R.id.item_name, ResUtils.getDrawable(R.drawable.bg_frame_hint));
                    }
                }
            };
            mRecycler.setLayoutManager(new GridLayoutManager(mRecycler.getContext(), 3));
            mRecycler.setAdapter(mAdapter);
            mAdapter.setNewData(mList);

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mPosition = position;
                    // A full redraw is needed because both the old and the new highlighted cells
                    // change background.
                    mAdapter.notifyDataSetChanged();
                    mRecycler.setVisibility(View.GONE);
                    if (mCallback != null) {
                        // The name is looked up in mList by the same index the adapter reported.
                        mCallback.onSelected(position, mList.get(position).getName());
                    }
                }
            });

        } else {
            mAdapter.setNewData(mList);
            mRecycler.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void dismiss() {
        mRecycler.setVisibility(View.GONE);
    }

    public void setCallback(SimpleCallback callback) {
        this.mCallback = callback;
    }

}
