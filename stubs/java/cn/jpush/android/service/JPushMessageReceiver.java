// Stand-in for the JPush client SDK 3.x (the registry serves only the server-side SDK): a push
// service, so a plain stand-in that keeps the alias and the stopped state in memory and sends nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/** Receives the push service's results; nothing is sent here, so nothing arrives. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty in this stub, so no callback ever runs; the SDK's receiver reads each incoming
     * broadcast and passes it to the matching callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
