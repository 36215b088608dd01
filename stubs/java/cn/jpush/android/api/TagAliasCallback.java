// Stand-in for the JPush client SDK 3.x (the registry serves only the server-side SDK): a push
// service, so a plain stand-in that keeps the alias and the stopped state in memory and sends nothing.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
