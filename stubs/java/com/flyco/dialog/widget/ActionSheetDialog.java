// Stand-in for FlycoDialog 1.3 (not served by any registry): the members this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * A title and a list over a cancel button, at the bottom. An item tap only calls the listener (the
 * dialog stays); cancel dismisses.
 */
public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {

    private final String[] mItems;
    private boolean mTitleShow = true;
    private TextView mTitle;
    private OnOperItemClickL mOnOperItemClickL;

    /** animateView is only the view the real dialog animates; nothing is animated here. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mItems = items;
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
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
        int padding = (int) (10 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(CornerUtils.cornerDrawable(Color.WHITE, 5 * density));
        mTitle = new TextView(context);
        mTitle.setText("提示");
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(padding, padding, padding, padding);
        ListView list = new ListView(context);
        // Items use the platform's plain list row in this stub, unlike the library, which builds
        // its own rows with a press colour and dividers between them.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        sheet.addView(mTitle);
        sheet.addView(list);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(17);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setBackground(CornerUtils.cornerDrawable(Color.WHITE, 5 * density));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        root.addView(sheet);
        root.addView(cancel, params);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTitle.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
    }
}
