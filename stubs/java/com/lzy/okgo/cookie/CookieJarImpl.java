// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls.
// The app talks to ONE backend, which its code spells with many placeholder host names, so the
// jar keeps the session for that backend: it hands every live cookie it holds to every request,
// whatever the host.
package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {

    private final CookieStore mStore;

    public CookieJarImpl(CookieStore store) {
        mStore = store;
    }

    public CookieStore getCookieStore() {
        return mStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        mStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return mStore.getAllCookie();
    }
}
