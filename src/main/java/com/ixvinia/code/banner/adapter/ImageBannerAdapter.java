/*
 * Feeds a pager with one full-size ImageView per item. instantiateItem builds the view, asks the
 * loader for the item's image, wires clicks to the listener and returns the view itself as the
 * page key. Scale type and loader are read when a page is built, so they should be set before
 * pages are created. Items can be replaced through setItems.
 */
package com.ixvinia.code.banner.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvinia.code.banner.bean.IBannerValue;
import com.ixvinia.code.banner.loader.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 每项一个 ImageView，图片由 SimpleImageLoader 加载
 */
public class ImageBannerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, so changes to the caller's list reach the pager only after
     * notifyDataSetChanged.
     */
    private List<IBannerValue> mItems = new ArrayList<>();
    private SimpleImageLoader mLoader;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private OnItemClickListener mListener;

    public void setImageLoader(SimpleImageLoader loader) {
        mLoader = loader;
    }

    public void setItems(List<IBannerValue> items) {
        setItems(items, false);
    }

    /**
     * @param notify 已设置到 Banner 上时传 true 以刷新
     */
    public void setItems(List<IBannerValue> items, boolean notify) {
        // null becomes an empty list so getCount keeps working.
        mItems = items == null ? new ArrayList<IBannerValue>() : items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the ImageView itself, so an identity check is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final IBannerValue value = mItems.get(position);
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(mScaleType);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is fixed when the page is built; total is read at click time.
                    mListener.onItemClick(position, getCount(), value);
                }
            }
        });
        if (mLoader != null) {
            // Without a loader the page stays blank.
            mLoader.loadImage(container.getContext(), value.getUri(), image);
        }
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view, so it can be removed from the container directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 数据整体替换后重建所有页
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, int total, IBannerValue value);
    }
}
