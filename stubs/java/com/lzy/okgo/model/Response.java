// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls.
package com.lzy.okgo.model;

public class Response<T> {

    private final String mMessage;
    private final T mBody;

    public Response(String message, T body) {
        mMessage = message;
        mBody = body;
    }

    public T body() {
        return mBody;
    }

    public String message() {
        return mMessage;
    }
}
