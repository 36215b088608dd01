/*
 * Builds an OkRequest for the exact NetData type the answer will be read into, so Gson knows
 * data's element type despite erasure. It also exposes the shared client's cookie jar and cancels
 * calls by tag.
 */
package com.ixvinia.okgo;

import com.ixvinia.reflect.TypeBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;

import java.util.List;

/**
 * 网络请求入口（基于 OkGo）：OkUtils.toObj(X.class).get(url).params(..).execute(new Callback&lt;NetData&lt;X&gt;&gt;() {..})
 */
public class OkUtils {

    /**
     * data is read as an Object (a map, list, string, number or boolean).
     */
    public static <T> OkRequest<T> toObj() {
        // Gson's default reading of Object turns JSON numbers into Double and JSON objects into
        // maps.
        return new OkRequest<>(TypeBuilder.newInstance(NetData.class).addTypeParam(Object.class).build());
    }

    public static <T> OkRequest<T> toObj(Class<T> clazz) {
        return new OkRequest<>(TypeBuilder.newInstance(NetData.class).addTypeParam(clazz).build());
    }

    /**
     * The inner List<clazz> is built first and then wrapped in NetData, for example
     * NetData<List<City>>.
     */
    public static <T> OkRequest<List<T>> toList(Class<T> clazz) {
        return new OkRequest<>(TypeBuilder.newInstance(NetData.class)
                .addTypeParam(TypeBuilder.newInstance(List.class).addTypeParam(clazz).build())
                .build());
    }

    /**
     * The cookie jar of the OkHttp client that App set on OkGo.
     */
    public static CookieJarImpl getCookieJar() {
        // The cast holds because App.onCreate installs a CookieJarImpl on the client it gives
        // OkGo.
        return (CookieJarImpl) OkGo.getInstance().getOkHttpClient().cookieJar();
    }

    public static void cancel(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
