// Stand-in for the JPush client SDK 3.x (the registry serves only the server-side SDK): a push
// service, so a plain stand-in that keeps the alias and the stopped state in memory and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias;
    private static boolean sStopped;

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
    }

    /** The alias last set, or null if none was. */
    public static String getAlias() {
        return sAlias;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }
}
