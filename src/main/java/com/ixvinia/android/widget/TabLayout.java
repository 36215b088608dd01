/*
 * Extends CommonTabLayout so that several listeners can receive tab events. In init, one internal
 * listener is registered with the base class, and it passes each select and reselect call to a
 * list of listeners in insertion order.
 */
package com.ixvinia.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends CommonTabLayout {

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Created in init, which every constructor calls.
     */
    private List<OnTabSelectListener> mListeners;

    private void init(){
        mListeners = new ArrayList<>();

        // Calling super bypasses the override below, which only edits the list.
        super.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                for (OnTabSelectListener listener : mListeners) {
                    listener.onTabSelect(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
                for (OnTabSelectListener listener : mListeners) {
                    listener.onTabReselect(position);
                }
            }
        });
    }

    /**
     * @deprecated 
     *  use {@link #addOnTabSelectListener(OnTabSelectListener)}
     */
    @Deprecated
    @Override
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // The single-listener setter uses slot 0, replacing whatever is there, even a listener
        // added through addOnTabSelectListener; null and listeners already present are ignored.
        if(null != listener && !mListeners.contains(listener)){
            if (mListeners.isEmpty()) {
                mListeners.add(listener);
            } else {
                mListeners.set(0, listener);
            }
        }
    }

    /**
     * Duplicates are allowed, and a listener added twice is called twice per event.
     */
    public void addOnTabSelectListener(OnTabSelectListener listener) {
        if (null != listener){
            mListeners.add(listener);
        }
    }

    /**
     * This removes only the first occurrence, and it must not run inside a listener callback,
     * because the for-each dispatch would throw ConcurrentModificationException.
     */
    public void removeOnTabSelectListener(OnTabSelectListener listener){
        mListeners.remove(listener);
    }
}
