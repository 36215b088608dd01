// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls.
package com.lzy.okgo.model;

public class Response<T> {

    private final String mMessage;
    private final T mBody;
    private final okhttp3.Response mRawResponse;
    private final Throwable mException;

    public Response(String message, T body, okhttp3.Response rawResponse, Throwable exception) {
        mMessage = message;
        mBody = body;
        mRawResponse = rawResponse;
        mException = exception;
    }

    public T body() {
        return mBody;
    }

    public String message() {
        return mMessage;
    }

    /** The HTTP answer; null when the request failed before one arrived. */
    public okhttp3.Response getRawResponse() {
        return mRawResponse;
    }

    public Throwable getException() {
        return mException;
    }
}
