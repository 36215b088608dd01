// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
    }

    /**
     * Never called: there is no cache.
     */
    public void onCacheSuccess(Response<String> response) {
    }
}
