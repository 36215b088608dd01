// Stand-in for AndroidPicker 1.5.x (not served by any registry): the members this app calls.
package cn.qqtheme.framework.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void verbose(String message) {
        Log.v("AndroidPicker", message);
    }
}
