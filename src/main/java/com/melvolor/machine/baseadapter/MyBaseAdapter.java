/*
 * Base for list adapters that build each row through MyViewHolder: getView reuses or inflates the
 * row with MyViewHolder.get, passes the holder and the item to the subclass's convert, and returns
 * the holder's view. The row count is the list size, or zero for a null list, unless showCount
 * overrides it.
 */
package com.melvolor.machine.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    public List<MyViewHolder> myViewHolderList = new ArrayList<>();
    protected int mlayoutId;
    /**
     * -1 means no override; any other value is returned by getCount as is, so it must not exceed
     * mDatas.size() or getItem is asked for a position the list lacks.
     */
    public int showCount = -1;

    public MyBaseAdapter(Context context, List<T> mDatas, int layoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mlayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (showCount != -1) {
            return showCount;
        }
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = MyViewHolder.get(
                mContext, convertView, parent, mlayoutId, position);
        // convertView here is the raw argument and is null when the row was just inflated, so
        // convert should work on holder.getConvertView().
        convert(viewHolder, convertView, parent, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(MyViewHolder holder, View convertView, ViewGroup parent, T t,
            int position);
}
