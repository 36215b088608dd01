/*
 * Keeps at most one dialog per Context in a lazily created singleton map. Each create method first
 * calls checkDialog, which closes any dialog already stored for that Context and, on the first
 * suitable call, registers a lifecycle listener that drops a destroyed Activity's entry. The new
 * dialog then replaces the old entry. dismiss(Context) removes and closes the stored dialog.
 */
package com.melvolor.machine.ui.dlg;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import com.flyco.dialog.widget.base.BaseDialog;
import com.melvolor.machine.data.model.BaseGoods;
import com.ixvinia.android.util.ActivityDestroyedCallbacks;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;

import java.util.concurrent.ConcurrentHashMap;

public class DialogManger {

    private static DialogManger sInstance;
    /**
     * Entries are replaced, and removed on dismiss or when their Activity is destroyed.
     */
    private ConcurrentHashMap<Context, Dialog> mDlgMap;
    /**
     * Set once the lifecycle listener is registered, so later calls do not register it again.
     */
    private boolean mWatching;

    private DialogManger() {
        mDlgMap = new ConcurrentHashMap<>();
    }

    /**
     * Like every create method here, it builds and records the dialog but does not show it; the
     * caller must call show on the result.
     */
    public static InputDialog createInput(Context context) {

        checkDialog(context);
        InputDialog dialog = new InputDialog(context);
        sInstance.mDlgMap.put(context, dialog);
        return dialog;
    }

    public static DetailReckonDialog createDetailReckon(Context context, String startCity) {

        checkDialog(context);
        DetailReckonDialog dialog = new DetailReckonDialog(context, startCity);
        sInstance.mDlgMap.put(context, dialog);
        return dialog;
    }

    public static DetailCarDialog createDetailCar(Context context, String phone) {

        checkDialog(context);
        DetailCarDialog dialog = new DetailCarDialog(context, phone);
        sInstance.mDlgMap.put(context, dialog);
        return dialog;
    }

    public static DetailBargainDialog createDetailBargain(Context context, BaseGoods goods) {

        checkDialog(context);
        DetailBargainDialog dialog = new DetailBargainDialog(context, goods);
        sInstance.mDlgMap.put(context, dialog);
        return dialog;
    }

    public static AppointDialog createAppoint(Context context, long id, Callback<NetData<Object>> callback) {

        checkDialog(context);
        AppointDialog dialog = new AppointDialog(context, id, callback);
        sInstance.mDlgMap.put(context, dialog);
        return dialog;
    }

    public static ShareDialog createShare(Context context, String url, String desc, String path) {

        checkDialog(context);
        ShareDialog dialog = new ShareDialog(context, url, desc, path);
        sInstance.mDlgMap.put(context, dialog);
        return dialog;
    }

    public static void dismiss(Context context) {
        if (sInstance == null) {
            sInstance = new DialogManger();
        }
        // Removing first means a second dismiss for the same Context finds nothing and does
        // nothing.
        Dialog dialog = sInstance.mDlgMap.remove(context);
        if (dialog != null) {
            if (dialog instanceof BaseDialog) {
                ((BaseDialog)dialog).superDismiss();
            } else {
                dialog.dismiss();
            }
        }
    }

    private static void checkDialog(Context context) {
        if (sInstance == null) {
            sInstance = new DialogManger();
        }
        // Registration needs an Application. When the application context is not one, registration
        // is skipped and tried again on the next call.
        if (!sInstance.mWatching && context.getApplicationContext() instanceof Application) {
            sInstance.mWatching = true;
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                    new ActivityDestroyedCallbacks() {
                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            // Only the map entry is dropped; the dialog is not dismissed here.
                            sInstance.mDlgMap.remove(activity);
                        }
                    });
        }
        // The old dialog is closed but stays in the map until the caller's put overwrites it.
        Dialog dialog = sInstance.mDlgMap.get(context);
        if (dialog != null) {
            if (dialog instanceof BaseDialog) {
                ((BaseDialog)dialog).superDismiss();
            } else {
                dialog.dismiss();
            }
        }
    }
}
