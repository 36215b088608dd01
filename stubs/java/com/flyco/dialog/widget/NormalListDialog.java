// Stand-in for FlycoDialog 1.3 (not served by any registry): the members this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/** A title over a list; an item tap only calls the listener (the caller dismisses). */
public class NormalListDialog extends BaseDialog<NormalListDialog> {

    private final String[] mItems;
    private boolean mTitleShow = true;
    private TextView mTitle;
    private OnOperItemClickL mOnOperItemClickL;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        mItems = items;
    }

    public NormalListDialog isTitleShow(boolean isTitleShow) {
        mTitleShow = isTitleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL itemClickL) {
        mOnOperItemClickL = itemClickL;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(CornerUtils.cornerDrawable(Color.WHITE, 5 * density));
        mTitle = new TextView(context);
        mTitle.setText("提示");
        mTitle.setTextSize(17);
        int padding = (int) (15 * density);
        mTitle.setPadding(padding, padding, padding, padding);
        ListView list = new ListView(context);
        // Items use the platform's plain list row in this stub, unlike the library, which builds
        // its own rows with a press colour and dividers.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(mTitle);
        root.addView(list);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTitle.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
    }
}
