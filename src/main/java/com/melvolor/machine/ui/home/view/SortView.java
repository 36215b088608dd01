/*
 * Shows a fixed list of five sort options inside a ViewStub, which is inflated on the first show.
 * The row at mPosition is drawn in the accent color. A row click stores its index, redraws all
 * rows, hides the list and passes the index and text to the callback. After the first show, show
 * and dismiss only toggle the list's visibility.
 */
package com.melvolor.machine.ui.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.ixvinia.android.adpter.ViewHolder;

import java.util.Arrays;

public class SortView implements SimpleView {

    private ViewStub mViewStub;
    private RecyclerView mRecycler;
    private BaseQuickAdapter<String, ViewHolder> mAdapter;
    private SimpleCallback mCallback;
    private String[] mTexts;
    /**
     * Selected row; it defaults to 0, so the first option is highlighted before any pick.
     */
    private int mPosition;

    public SortView(ViewStub viewStub) {
        this.mViewStub = viewStub;
        mTexts = new String[] { "最新上架", "价格最低", "价格最高", "年限最短", "工作时长最短" };
    }

    @Override
    public void show() {
        if (mRecycler == null) {
            // The parent is read before inflating because an inflated ViewStub removes itself from
            // its parent; the recycler is then found in that parent.
            View parent = (View) mViewStub.getParent();
            mViewStub.setVisibility(View.VISIBLE);
            mRecycler = parent.findViewById(R.id.item_recycler1);
            mAdapter = new BaseQuickAdapter<String, ViewHolder>(R.layout.item_common_line_item) {

                @Override
                protected void convert(ViewHolder holder, String text) {
                    holder.setText(R.id.item_name, text);
                    // Each row compares its adapter position with mPosition, so
                    // notifyDataSetChanged after a pick moves the highlight.
                    int position = holder.getAdapterPosition();
                    if (mPosition == position) {
                        holder.setTextColorRes(R.id.item_name, R.color.colorAccent);
                    } else {
                        holder.setTextColorRes(R.id.item_name, R.color.text);
                    }
                }
            };
            mRecycler.setLayoutManager(new LinearLayoutManager(mRecycler.getContext()));
            mRecycler.setAdapter(mAdapter);
            mAdapter.addData(Arrays.asList(mTexts));
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mPosition = position;
                    mAdapter.notifyDataSetChanged();
                    // The list hides itself here, and PopupView's dismiss that follows hides it
                    // again.
                    mRecycler.setVisibility(View.GONE);
                    if (mCallback != null) {
                        mCallback.onSelected(position, mTexts[position]);
                    }
                }
            });
        } else {
            mRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Needs an earlier show, since mRecycler stays null until the stub is inflated.
        mRecycler.setVisibility(View.GONE);
    }

    public void setCallback(SimpleCallback callback) {
        mCallback = callback;
    }
}
