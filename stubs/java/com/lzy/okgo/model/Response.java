// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls.
package com.lzy.okgo.model;

public class Response<T> {

    private final int mCode;
    private final String mMessage;
    private final T mBody;

    /**
     * @param code the HTTP code, or -1 when no answer came
     */
    public Response(int code, String message, T body) {
        mCode = code;
        mMessage = message;
        mBody = body;
    }

    public T body() {
        return mBody;
    }

    public String message() {
        return mMessage;
    }

    public int code() {
        return mCode;
    }
}
