// Stand-in for the JPush client SDK 3.x (the registry serves only the server-side SDK): a push
// service, so a plain stand-in that accepts the calls and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Does nothing here; the JPush SDK registers the alias with its server.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
