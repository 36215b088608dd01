/*
 * Lets the banner hand image loading to any library; a subclass fills the given ImageView.
 */
package com.ixvinia.code.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图片加载回调，item 为图片地址（IBannerValue.getUri()）
 */
public abstract class SimpleImageLoader {

    public abstract void loadImage(Context context, Object item, ImageView imageView);
}
