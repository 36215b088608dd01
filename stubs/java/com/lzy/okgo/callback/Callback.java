// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * There are no onStart, onFinish or progress callbacks here, unlike OkGo's Callback.
 */
public interface Callback<T> {

    /**
     * Runs on the OkHttp thread and turns the HTTP answer into the body type.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * Main thread: a 2xx answer.
     */
    void onSuccess(Response<T> response);

    /**
     * Main thread: any other answer, or no answer (then message() is the error text).
     */
    void onError(Response<T> response);
}
