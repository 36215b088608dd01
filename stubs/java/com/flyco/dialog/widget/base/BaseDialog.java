// Stand-in for FlycoDialog 1.3 (not served by any registry): the members this app calls.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * show() creates the view from onCreateView() (once), then runs setUiBeforShow() before the window
 * is added, on every show. The dialog is centred at 88% of the screen width.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    private View mCreateView;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    /** The view from onCreateView(), null before the first show(). */
    public View getCreateView() {
        return mCreateView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateView = onCreateView();
        setContentView(mCreateView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.88f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
    }

    /** Dismisses at once, past any dismiss() a subclass overrides. */
    public void superDismiss() {
        super.dismiss();
    }
}
