/*
 * Generic ListView adapter whose rows are inflated from one layout and filled by a caller-supplied
 * callback. When a row view is first created, a holder of the given class is built from its public
 * View constructor and stored as the view's tag; recycled views hand that same tag back. The data
 * list is shared with the caller, so changes made outside the adapter need notifyDataSetChanged to
 * appear.
 */
package com.melvolor.machine.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

public class CommonAdapter extends BaseAdapter
{
    private List mList = null;
    private LayoutInflater mInflater;
    private int mLayoutId;
    private Class mClazz;
    private HandleCallBack mHandler = null;
    /**
     * Starts at -1 and is only stored and returned here; the adapter itself never reads it.
     */
    private int sign = -1;

    public CommonAdapter(Context context, List viewList, int layoutId,
            Class clazz, HandleCallBack handler)
    {
        mList = viewList;
        mLayoutId = layoutId;
        mClazz = clazz;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
    }
    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    @Override
    public int getCount()
    {
        // Requires a non-null list; the constructor stores whatever it is given without checking.
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public List getList() {
        return mList;
    }

    public LayoutInflater getItemView() {
        return mInflater;
    }

    /**
     * Removes from the caller's own list, then refreshes; an out-of-range position throws from the
     * list.
     */
    public void removeItem(int position) {
        mList.remove(position);
        this.notifyDataSetChanged();
    }

    public void removeItemAll() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Object cache = null;
        if (convertView == null)
        {
            // Inflated with a null parent, so layout params on the layout's root are not resolved
            // against the ListView.
            convertView = mInflater.inflate(mLayoutId, null);
            try
            {
                // view holder class is built reflectively from its (View) constructor
                Constructor ctor = mClazz.getConstructor(View.class);
                cache = ctor.newInstance(convertView);
            } catch (Exception e)
            {
                e.printStackTrace();
                cache = null;
            }
            convertView.setTag(cache);
        } else
        {
            cache = convertView.getTag();
        }
        // Runs for every row, new or recycled, so the handler must set all row content each time.
        mHandler.handle(position, convertView, parent, cache, mList);
        return convertView;
    }

    /**
     * Implemented by callers to bind one row; cache is the holder object built for the view, or
     * null.
     */
    public interface HandleCallBack
    {
        void handle(int position, View convertView, ViewGroup parent,
                    Object cache, List datas);
    }


}
