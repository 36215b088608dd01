/*
 * Shows a borderless dialog holding only an indeterminate ProgressBar; OkRequest creates one per
 * call and dismisses it when the call ends. color and size return the dialog so they can be
 * chained.
 */
package com.ixvinia.okgo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的菊花框
 */
public class LoadingDialog extends Dialog {

    private final ProgressBar mProgress;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgress = new ProgressBar(context);
        setContentView(mProgress);
        // Touches outside do not close it, but the back key still can, since cancelable is not
        // turned off.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // A transparent window background leaves only the spinner visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public LoadingDialog color(int color) {
        // SRC_IN paints the spinner's own shape in the given color.
        mProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return this;
    }

    public LoadingDialog size(int dp) {
        ViewGroup.LayoutParams params = mProgress.getLayoutParams();
        // Converts dp to pixels and rounds to the nearest: 33dp at density 1.5 gives 49.5 + 0.5 =
        // 50 pixels.
        params.width = params.height = (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        mProgress.setLayoutParams(params);
        return this;
    }
}
