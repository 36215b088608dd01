/*
 * Extends the list library's view holder with chainable setters, each looking up a child view by
 * id, changing it and returning this. Several setters cast the view to TextView or EditText, or
 * cast its layout params to MarginLayoutParams, so the id must name a view of that kind.
 * Resource-based variants resolve colours through the item view's context.
 */
package com.ixvinia.android.adpter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @ClassName: ViewHolder
 * @Description: 适配器ViewHolder，优化了常用控件的操作
 *
 */
public class ViewHolder extends BaseViewHolder {

    public ViewHolder(View view) {
        super(view);
    }

    public ViewHolder setBackgoundColor(@IdRes int viewId, @ColorInt int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgoundColorRes(@IdRes int viewId, @ColorRes int res) {
        // Resolves the colour resource with the item view's context so theme-dependent colours
        // match the row's context.
        getView(viewId).setBackgroundColor(ContextCompat.getColor(itemView.getContext(), res));
        return this;
    }

    public ViewHolder setBackground(@IdRes int viewId, Drawable drawable) {
        ViewCompat.setBackground(getView(viewId), drawable);
        return this;
    }

    public ViewHolder setHintText(@IdRes int viewId, CharSequence hint) {
        ((EditText)getView(viewId)).setHint(hint);
        return this;
    }

    public ViewHolder setHintText(@IdRes int viewId, @StringRes int res) {
        ((EditText)getView(viewId)).setHint(res);
        return this;
    }

    public ViewHolder setTextColorRes(@IdRes int viewId, @ColorRes int res) {
        ((TextView)getView(viewId)).setTextColor(ContextCompat.getColor(itemView.getContext(), res));
        return this;
    }

    public ViewHolder setHintColor(@IdRes int viewId, @ColorInt int color) {
        ((EditText)getView(viewId)).setHintTextColor(color);
        return this;
    }

    public ViewHolder setHintColorRes(@IdRes int viewId, @ColorRes int res) {
        ((EditText)getView(viewId)).setHintTextColor(ContextCompat.getColor(itemView.getContext(), res));
        return this;
    }

    public ViewHolder setTextSize(@IdRes int viewId, float textSize) {
        ((TextView)getView(viewId)).setTextSize(textSize);
        return this;
    }

    public ViewHolder setTextBold(@IdRes int viewId, boolean isBold) {
        ((TextView)getView(viewId)).setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
        return this;
    }

    public ViewHolder setImage(@IdRes int viewId, Object object) {
        ImageView imageView = getView(viewId);
        // Integer values are treated as drawable resource ids, null clears the image, and any
        // other value goes to Glide as a load model.
        if (object instanceof Integer) {
            imageView.setImageResource((int)object);
        } else if (object == null) {
            imageView.setImageDrawable(null);
        } else {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(imageView).load(object).into(imageView);
        }
        return this;
    }

    public ViewHolder setAlpha(@IdRes int viewId, @IntRange(from = 0, to = 255) int alpha) {
        // Maps the 0–255 range to View alpha from 0 to 1, so 128 gives about 0.502.
        getView(viewId).setAlpha(alpha / 255f);
        return this;
    }

    public ViewHolder setWidth(@IdRes int viewId, int width) {
        // Writes into the existing layout params without calling setLayoutParams, so the new width
        // shows on the next layout pass.
        getView(viewId).getLayoutParams().width = width;
        return this;
    }

    public ViewHolder setWidth(int width) {
        itemView.getLayoutParams().width = width;
        return this;
    }

    public ViewHolder setHeight(@IdRes int viewId, int height) {
        getView(viewId).getLayoutParams().height = height;
        return this;
    }

    public ViewHolder setHeight(int height) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.height = height;
        // Re-setting the layout params requests a new layout, so the item's height changes right
        // away.
        itemView.setLayoutParams(lp);
        return this;
    }

    public ViewHolder setMargins(@IdRes int viewId, int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams)getView(viewId).getLayoutParams()).setMargins(left, top, right, bottom);
        return this;
    }

    public ViewHolder setPadding(@IdRes int viewId, int left, int top, int right, int bottom) {
        getView(viewId).setPadding(left, top, right, bottom);
        return this;
    }

    public ViewHolder setGravity(@IdRes int viewId, int gravity) {
        ((TextView)getView(viewId)).setGravity(gravity);
        return this;
    }

    private float toDip(@DimenRes int resId) {
        // Converts a dimension to dp by dividing its pixel size by the screen density; 48 px at
        // density 3 gives 16.
        float scale = itemView.getResources().getDisplayMetrics().density;
        return toPix(resId) / scale;
    }

    private int toPix(@DimenRes int resId) {
        // getDimensionPixelSize rounds the dimension to a whole number of pixels.
        return itemView.getResources().getDimensionPixelSize(resId);
    }
}
