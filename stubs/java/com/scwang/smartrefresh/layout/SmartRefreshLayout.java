// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. Pulling the content down (when it is at its top) or autoRefresh() starts
 * a refresh; scrolling the content to its end starts a load-more. Each stays on until its finish
 * call. The header shows while refreshing.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mPureScrollMode;
    private boolean mDisableContentWhenRefresh;
    private boolean mNoMoreData;
    private float mDragRate = 0.5f;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;

    /** Whether the content was at its end at the last frame. */
    private boolean mAtEnd;

    /**
     * Checked before each frame (scroll-change events are not delivered under Robolectric), so a
     * scroll that reaches the end is seen on the next frame.
     */
    private final ViewTreeObserver.OnPreDrawListener mEndListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            checkLoadMore();
            return true;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new MaterialHeader(context));
    }

    /** The first child that is not the header. */
    @Nullable
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshHeader.getView()) return child;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child != mRefreshHeader.getView()) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        View header = mRefreshHeader.getView();
        int left = (r - l - header.getMeasuredWidth()) / 2;
        int top = getPaddingTop() + mTouchSlop;
        header.layout(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mEndListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mEndListener);
        super.onDetachedFromWindow();
    }

    /** Whether the view, or a visible view inside it, can still scroll in the direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    /**
     * Starts a load-more when the content reaches its end (it can scroll up but no further down).
     * Only the arrival counts: after a finish the content must leave the end and come back.
     */
    private void checkLoadMore() {
        View content = getContentView();
        boolean atEnd = content != null && canScroll(content, -1) && !canScroll(content, 1);
        boolean arrived = atEnd && !mAtEnd;
        mAtEnd = atEnd;
        if (!arrived || !mEnableLoadMore || mPureScrollMode || mNoMoreData || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private boolean canPull() {
        return mEnableRefresh && !mPureScrollMode && mDragRate > 0 && !mRefreshing && !mLoading;
    }

    private void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mRefreshHeader.getView().setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing && mDisableContentWhenRefresh) return true;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = getContentView();
            return canPull() && content != null && ev.getY() - mDownY > mTouchSlop && !canScroll(content, -1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (mRefreshing || content == null) return mRefreshing && mDisableContentWhenRefresh;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(Math.max(0, (ev.getY() - mDownY) * mDragRate));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released past the header's height: refresh now (a user action, not a layout pass).
                boolean pulled = content.getTranslationY() > mRefreshHeader.getView().getHeight();
                content.setTranslationY(0);
                if (pulled && ev.getActionMasked() == MotionEvent.ACTION_UP && canPull()) {
                    setRefreshing(true);
                    if (mRefreshListener != null) mRefreshListener.onRefresh(this);
                }
                return true;
        }
        return false;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        mPureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        View view = header.getView();
        // Raised above the content, whatever the child order.
        view.setTranslationZ(getResources().getDisplayMetrics().density * 4);
        view.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    /**
     * Shows the header at once and calls onRefresh through the main looper, like a post, so the
     * listener never runs inside the caller (often onCreate or a layout pass) and a listener set
     * right after this call is the one called. Returns false when refresh is off or busy.
     */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mPureScrollMode || mRefreshing || mLoading) return false;
        setRefreshing(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** success only changes the real header's last message; both end the refresh. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The header is hidden at once here, while the library animates it closed.
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // Only the flag is cleared, since this stub has no footer; the library also animates its
        // footer closed.
        mLoading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }
}
