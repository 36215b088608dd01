/*
 * Holds one tab's title, its fragment and two drawable resource ids, giving the tab layout its
 * title and icons through CustomTabEntity.
 */
package com.ixvinia.android.ui;

import android.support.annotation.DrawableRes;

import com.flyco.tablayout.listener.CustomTabEntity;

public class Tab implements CustomTabEntity {

    private String mTitle;
    private BaseFragment mFragment;
    private int mSelectedRes;
    private int mUnselectedRes;

    /**
     * The shorter constructors leave the fragment null and both icon ids 0.
     */
    public Tab(String title) {
        mTitle = title;
    }
    
    public Tab(String title, BaseFragment fragment) {
        mTitle = title;
        mFragment = fragment;
    }

    public Tab(String title, BaseFragment fragment, @DrawableRes int selectedRes, @DrawableRes int unselectedRes) {
        mTitle = title;
        mFragment = fragment;
        mSelectedRes = selectedRes;
        mUnselectedRes = unselectedRes;
    }
    
    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return mSelectedRes;
    }

    @Override
    public int getTabUnselectedIcon() {
        return mUnselectedRes;
    }

    public BaseFragment getFragment() {
        return mFragment;
    }

    /**
     * Gives an empty string when no fragment is set, otherwise the fragment's runtime class name.
     */
    public String getFragmentClassName() {
        return mFragment == null ? "" : mFragment.getClass().getName();
    }
}
