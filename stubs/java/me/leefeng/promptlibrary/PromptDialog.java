// Stand-in for PromptDialog 1.x (not served by any registry): the members this app calls.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A loading dialog: a spinner and a message. */
public class PromptDialog {

    private final Activity mActivity;
    private Dialog mDialog;
    private TextView mMessage;

    public PromptDialog(Activity activity) {
        mActivity = activity;
    }

    public void showLoading(String msg) {
        if (mDialog == null) {
            int pad = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(mActivity);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(mActivity));
            mMessage = new TextView(mActivity);
            mMessage.setPadding(pad, 0, 0, 0);
            layout.addView(mMessage);
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(false);
            mDialog.setContentView(layout);
        }
        mMessage.setText(msg);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
