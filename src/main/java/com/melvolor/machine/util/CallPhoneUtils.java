/*
 * Opens the system dialer with the number filled in. ACTION_DIAL only prefills the number and
 * never places the call, so no call permission is needed.
 */
package com.melvolor.machine.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CallPhoneUtils {

    /**
     * 打开拨号界面，号码已填好
     */
    public static void call(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}
