/*
 * Gson fills this envelope from each answer. OkRequest tests code, passes message on failure and
 * passes the whole object, with data typed T, on success.
 */
package com.ixvinia.okgo;

/**
 * The envelope of every backend answer: {"code": 200, "message": "...", "data": ...}.
 */
public class NetData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
