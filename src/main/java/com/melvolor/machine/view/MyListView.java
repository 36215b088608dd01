/*
 * ListView that asks its parent for a height of up to 2^29 - 1, so it reports the full height of
 * its items instead of a scrolling viewport.
 */
package com.melvolor.machine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView{

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    //2^29 - 1
    private static final int  HEIGHT_MAR =  Integer.MAX_VALUE >> 2 ;

    /**
     * MeasureSpec keeps the mode in the top two bits, so the size must fit in the low 30 bits;
     * MAX_VALUE >> 2 does.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take as much height as it needs so it shows all items
        int expandSpec = MeasureSpec.makeMeasureSpec(HEIGHT_MAR  , MeasureSpec.AT_MOST );
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
