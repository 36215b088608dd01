/*
 * Static helpers shared across the app: the signed-in account and the cache directory are kept as
 * statics, money values are formatted without trailing zeros, a text can be checked for a leading
 * digit, and a bitmap can be encoded to PNG bytes.
 */
package com.melvolor.machine.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.melvolor.machine.data.model.Account;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

public class Utils {

    /** 当前账号（MineFragment 读取后写入） */
    public static Account ACCOUNTBEAN;
    /** 播放器缓存目录 */
    public static final String DEFAULT_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/machine/cache";

    /**
     * Shortest decimal form, at most two places: 12.0 gives "12", 12.5 gives "12.5".
     */
    public static String toMoneyStr(float money) {
        return new DecimalFormat("#0.##").format(money);
    }

    /**
     * A numeric string is formatted like a float; any other text is returned as it is.
     */
    public static String toMoneyStr(String money) {
        try {
            // Any parse failure, null included, lands in the catch and returns the input
            // unchanged. A numeric string goes through the float overload, so "3.456" comes back
            // as "3.46".
            return toMoneyStr(Float.parseFloat(money));
        } catch (Exception e) {
            return money;
        }
    }

    /**
     * True when the text starts with a digit. An empty or null text throws, which the callers
     * treat as a bad format.
     */
    public static boolean isStartWithNumber(String str) {
        return Character.isDigit(str.charAt(0));
    }

    /**
     * The bitmap is encoded as lossless PNG, so the quality of 100 has no effect on the bytes.
     * Recycling happens only after compress has written to the stream, so the returned bytes stay
     * valid, but the caller must not draw or read bmp again once needRecycle is true.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
