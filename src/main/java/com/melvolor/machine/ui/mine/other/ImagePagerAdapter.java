/*
 * Backs a pager of images held as plain Objects, building each page from a shared layout and
 * handing its item to ImageUtils.setImage. Every page but the first has a close button that
 * removes its item from the list. A pager keeps built pages by default, so every data change goes
 * through notifyDataSetChanged. That call loads mCount, and getItemPosition then answers
 * POSITION_NONE for the next mCount pages so the pager rebuilds them.
 */
package com.melvolor.machine.ui.mine.other;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvolor.machine.R;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Null until setmData, setData or addData supplies a list; deleting a page removes from this
     * same list in place.
     */
    private List<Object> mData;

    /**
     * How many upcoming getItemPosition calls must still answer POSITION_NONE; it is zero outside
     * a refresh.
     */
    private int mCount = 0;

    private SparseArray< View> mViews = new SparseArray< View>();

    private OnItemClickListener mListener;

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
    public List<Object> getmData() {
        return mData;
    }

    /**
     * Unlike setData, this does not notify the pager, so pages already built stay until a later
     * notifyDataSetChanged.
     */
    public void setmData(List<Object> mData) {
        this.mData = mData;
    }



    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = ResUtils.inflate(container, R.layout.item_common_pager_img);
        final ViewHolder holder = new ViewHolder(view);
        container.addView(holder.itemView);

        ImageView deleteIb = holder.getView(R.id.iv_close);

        // The first page never shows the close button, so it cannot be deleted from the pager.
        if (position == 0){
            deleteIb.setVisibility(View.GONE);
        }else {
            deleteIb.setVisibility(View.VISIBLE);
        }

        final Object item = mData.get(position);
        ImageUtils.setImage(holder.getView(R.id.item_img), item);
        deleteIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click removes the item this page was built with, so a page kept from before
                // an earlier removal still removes the image it shows.
                mData.remove(item);
                notifyDataSetChanged();
            }
        });
        mViews.put(position,holder.itemView);

        // The listener is read when the page is built, so pages built before
        // setOnItemClickListener get no click handler, and the position reported is the one the
        // page was built at.
        if (mListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position);
                }
            });
        }
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.put(position, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: a delete leaves 3 items, so mCount is 3, the next three calls return
        // POSITION_NONE, and later calls fall back to the default.
        if (mCount > 0) {
            mCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        mCount = getCount();
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setData(List<?> data) {
        // Unchecked cast; the given list itself is stored and later mutated by deletes.
        this.mData = (List<Object>) data;
        notifyDataSetChanged();
    }

    public void addData(Object data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
