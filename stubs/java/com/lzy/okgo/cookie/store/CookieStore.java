// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /**
     * Every cookie held that has not expired.
     */
    List<Cookie> getAllCookie();

    void removeAllCookie();
}
