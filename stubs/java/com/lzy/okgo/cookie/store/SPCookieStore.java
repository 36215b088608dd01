// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls. Cookies are
// kept by name in SharedPreferences, so a session outlives a restart like App.isLogin() does.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {

    private final SharedPreferences mPrefs;
    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    public SPCookieStore(Context context) {
        mPrefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        // each entry is "domain<TAB>cookie"
        for (String text : mPrefs.getStringSet("cookies", new HashSet<String>())) {
            int tab = text.indexOf('\t');
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(text.substring(0, tab)).build();
            Cookie cookie = Cookie.parse(url, text.substring(tab + 1));
            if (cookie != null) {
                mCookies.put(cookie.name(), cookie);
            }
        }
    }

    /**
     * A cookie replaces the one of the same name; an expired one only removes it.
     */
    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // Cookies are keyed by name alone, so a cookie of the same name from another domain
            // replaces this one, whereas OkGo's SPCookieStore keeps its cookies per host.
            mCookies.remove(cookie.name());
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                mCookies.put(cookie.name(), cookie);
            }
        }
        save();
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> live = new ArrayList<>();
        for (Cookie cookie : mCookies.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                live.add(cookie);
            }
        }
        return live;
    }

    @Override
    public synchronized void removeAllCookie() {
        mCookies.clear();
        save();
    }

    private void save() {
        Set<String> texts = new HashSet<>();
        for (Cookie cookie : mCookies.values()) {
            texts.add(cookie.domain() + "\t" + cookie);
        }
        mPrefs.edit().putStringSet("cookies", texts).apply();
    }
}
