// Stand-in for lzy OkGo 3.0 (not served by any registry): the members this app calls. execute()
// hands the call to the OkHttp client set on OkGo and posts the callback to the main looper.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object mTag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    /**
     * The mode is ignored in this stub, so every request goes to the network, unlike OkGo, which
     * applies the chosen cache mode.
     */
    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode mode) {
        return (R) this;
    }

    /**
     * The OkHttp request for this url and the params.
     */
    protected abstract okhttp3.Request.Builder build(HttpUrl url);

    /**
     * Only onSuccess or onError is called in this stub, unlike OkGo, which also calls onStart
     * before the request and onFinish after the result.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(main, callback, new Response<T>(null, null, null, new IllegalArgumentException("invalid url: " + url)), false);
            return;
        }
        okhttp3.Request request = build(httpUrl).tag(mTag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(main, callback, new Response<T>(null, null, null, e.getMessage() != null ? e : new IOException(e.toString(), e)), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    T body = callback.convertResponse(raw);
                    // Any code outside 200–299 goes to onError in this stub, unlike OkGo, which
                    // sends only 404 and codes of 500 and above to onError and passes the others
                    // to onSuccess.
                    boolean ok = raw.isSuccessful();
                    String message = ok ? raw.message() : "HTTP " + raw.code() + " " + raw.message();
                    deliver(main, callback, new Response<>(message, body, raw, null), ok);
                } catch (Throwable e) {
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e.toString(), e));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(Handler main, final Callback<T> callback, final Response<T> response, final boolean ok) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
