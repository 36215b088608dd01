// Stand-in for FlycoDialog 1.3 (not served by any registry): the members this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Title, content and a row of 1 to 3 buttons; button i, counted from the left, shows text i and
 * calls listener i. A button does not dismiss by itself.
 */
public class MaterialDialog extends BaseDialog<MaterialDialog> {

    private String mTitleText = "提示";
    private String mContentText;
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] mBtnClickLs = new OnBtnClickL[0];
    private TextView mTitle, mContent;
    private LinearLayout mButtons;

    public MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog title(String title) {
        mTitleText = title;
        return this;
    }

    public MaterialDialog content(String content) {
        mContentText = content;
        return this;
    }

    /**
     * Out-of-range counts are clamped here (5 becomes 3, 0 becomes 1), where the library throws
     * IllegalStateException for a count outside 1 to 3.
     */
    public MaterialDialog btnNum(int btnNum) {
        mBtnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    /**
     * Texts fill the buttons from left to right here; with three texts the library puts the second
     * on the right button and the third in the middle one.
     */
    public MaterialDialog btnText(String... btnTexts) {
        System.arraycopy(btnTexts, 0, mBtnTexts, 0, Math.min(3, btnTexts.length));
        return this;
    }

    /**
     * Listeners map to the buttons from left to right here; with three listeners the library gives
     * the second to the right button and the third to the middle one.
     */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        mBtnClickLs = onBtnClickLs;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        root.setBackground(CornerUtils.cornerDrawable(Color.WHITE, 3 * density));
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mContent = new TextView(context);
        mContent.setPadding(0, padding / 2, 0, padding / 2);
        mButtons = new LinearLayout(context);
        mButtons.setGravity(Gravity.END);
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(mButtons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTitle.setText(mTitleText);
        mContent.setText(mContentText);
        mButtons.removeAllViews();
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < mBtnNum; i++) {
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(mBtnTexts[i]);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < mBtnClickLs.length && mBtnClickLs[index] != null) {
                        mBtnClickLs[index].onBtnClick();
                    }
                }
            });
            mButtons.addView(button);
        }
    }
}
