/*
 * A ViewPager that turns pages on a timer: start() posts mNext, which moves one page and reposts
 * itself every DELAY ms. mStarted records that start() was called. Touches then pause and resume
 * the timer, and reattaching to a window resumes it, while detaching removes the pending post.
 */
package com.ixvinia.code.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvinia.code.banner.view.BannerScroller;

/**
 * 自动轮播的 ViewPager：start() 后每隔 DELAY 翻到下一页，末页之后回到第一页；按住时暂停
 */
public class Banner extends ViewPager {

    private static final long DELAY = 3000;

    /**
     * Never reset, so after start() the timer resumes whenever the view is reattached.
     */
    private boolean mStarted;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps the last page to the first: with 3 pages, page 2 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even with 0 or 1 page, so advancing begins once more items arrive.
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        new BannerScroller().bindViewPager(this);
    }

    public void start() {
        mStarted = true;
        // Removing first leaves a single pending post, so repeated calls restart the wait instead
        // of stacking timers.
        removeCallbacks(mNext);
        postDelayed(mNext, DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStarted) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Paused on touch down and restarted with a full delay on release or cancel, so
                // pages don't change while the user drags.
                removeCallbacks(mNext);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                start();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
