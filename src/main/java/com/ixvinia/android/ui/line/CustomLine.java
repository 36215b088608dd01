/*
 * Wraps a caller-supplied View as a line: the constructor sets type 6, removes the divider and
 * zeroes padding, and getView returns whatever setView last stored, null before that.
 */
package com.ixvinia.android.ui.line;

import android.view.View;

/**
 * @describe 自定义类型，拓展Line用
 */
public class CustomLine extends Line<CustomLine> {

    /**
     * Only a reference is held; this class never creates or changes the view.
     */
    private View mView;
    
    public CustomLine() {
        super();
        mType = 6;
        setDividerNone();
        setPadding(0.0F, 0);
    }

    /**
     * 设置自定义的View
     * @param view 自定义View
     */
    public CustomLine setView(View view) {
        mView = view;
        return this;
    }
    
    /**
     * @return 自定义View
     */
    public View getView() {
        return mView;
    }
    
}
