/*
 * Wraps one inflated row view, caches its child views by id, and remembers the last image request
 * for each child so that a recycled row does not show stale images. get() either inflates a new
 * row and tags the view with its holder, or recovers the holder from a recycled view's tag. The
 * setters then find children through the cache and return this for chaining.
 */
package com.melvolor.machine.baseadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melvolor.machine.R;

public class MyViewHolder {
    private static final String TAG = "MyViewHolder";
    /**
     * Child views keyed by id and filled lazily by getView, so findViewById runs only once for
     * each id.
     */
    private SparseArray<View> mViews;
    /**
     * Last Glide target for each image view id, kept so the next load into that view can cancel it
     * first.
     */
    private SparseArray<SimpleTarget<Bitmap>> mImageTargets = new SparseArray<>();
    private View mConvertView;
    private int mPosition;

    public View getConvertView() {
        return mConvertView;
    }

    public MyViewHolder(Context context, ViewGroup parent,
            int layoutId, int position) {
        this.mViews = new SparseArray<>();
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag lets get() recover this holder when the same view comes back as convertView.
        mConvertView.setTag(this);
    }

    public static MyViewHolder get(Context context, View convertView,
            ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new MyViewHolder(context, parent, layoutId, position);
        }
        // The cast assumes convertView was inflated by this class; a view carrying any other tag
        // throws ClassCastException. The position is refreshed because the recycled holder served
        // another row.
        MyViewHolder holder = (MyViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /**
     * The cast is unchecked, so a type mismatch fails at the caller's assignment. A null result
     * from findViewById is stored too, but get then returns null again and the search repeats.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public MyViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public MyViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public MyViewHolder setImageBitmap(int viewId, final String url) {
        final ImageView view = getView(viewId);
        // Shows the default image at once, so a recycled row does not keep the previous item's
        // bitmap while the new one loads.
        view.setImageResource(R.drawable.bg_img_def);
        SimpleTarget<Bitmap> previous = mImageTargets.get(viewId);
        if (previous != null) {
            // Cancels the earlier request for this view; otherwise a slow old load could finish
            // after the new one and overwrite it.
            Glide.with(view).clear(previous);
        }
        // Nothing is cached on disk, and the placeholder and the error image are both the default,
        // so a failed load leaves the default shown.
        SimpleTarget<Bitmap> target = Glide.with(view).asBitmap().load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.bg_img_def)
                        .error(R.drawable.bg_img_def))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap,
                            @Nullable Transition<? super Bitmap> transition) {
                        view.setImageBitmap(bitmap);
                    }
                });
        mImageTargets.put(viewId, target);
        return this;
    }

    /**
     * followType picks the side: 1 is left, 2 top, 3 right, 4 bottom; any other value leaves the
     * drawables as they were.
     */
    public MyViewHolder setFollowDrawables(Context context, int viewId, int mipmapId, int followType) {
        TextView textView = getView(viewId);
        Drawable drawable = context.getResources().getDrawable(mipmapId);
        // setCompoundDrawables draws with the drawable's own bounds, which start at zero size, so
        // they must be set to the intrinsic size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        switch (followType){
            case 1:
                textView.setCompoundDrawables(
                        drawable,
                        null,null,null);
                break;
            case 2:
                textView.setCompoundDrawables(
                        null,
                        drawable,null,null);
                break;
            case 3:
                textView.setCompoundDrawables(
                        null,null,
                        drawable,null);
                break;
            case 4:
                textView.setCompoundDrawables(
                        null,null,null,
                        drawable);
                break;
        }
        return this;
    }
}
