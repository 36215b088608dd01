/*
 * Makes a ViewPager's page animations run for a set duration by using reflection to replace its
 * private scroller with a Scroller that keeps the pager's own interpolator but overrides the
 * requested duration.
 */
package com.ixvinia.code.banner.view;

import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BannerScroller {

    private int scrollTime = 400;

    public void bindViewPager(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            // 反射获得可见性
            field.setAccessible(true);
            // 反射最后一个参数
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            // 给mscroller 赋值
            field.set(viewPager, new Scroller(viewPager.getContext(), (Interpolator) sInterpolator.get(null)){
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration passed in is dropped and scrollTime is read on each scroll, so
                    // a later setScrollTime call also affects pagers that are already bound.
                    super.startScroll(startX, startY, dx, dy, scrollTime);
                }
            });
        } catch (Exception e) {

        }
    }

    public void setScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;
    }
}
