package com.ixvinia.okgo;

/**
 * The answer of an {@link OkRequest}; both methods run on the main thread.
 */
public abstract class Callback<T> {

    /**
     * The backend answered code 200.
     */
    public abstract void onSucceed(T data);

    /**
     * Any other code (the backend's message), a network error or an unreadable answer (the error text).
     */
    public abstract void onFailed(String message);
}
