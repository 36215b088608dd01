/*
 * Builds and runs one OkGo call whose JSON answer Gson reads into the NetData type given at
 * construction. The setters only store fields, so their order does not matter. execute reads them
 * all, may drop a repeat, shows a LoadingDialog and sends GET or POST. On every outcome it closes
 * the dialog and the refresh layout before it calls the callback. Repeat detection uses one static
 * map shared by all requests, which is cleared whenever OkGo's client object changes.
 */
package com.ixvinia.okgo;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.ixvinia.android.util.Action;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.melvolor.machine.Api;
import com.melvolor.machine.App;
import com.melvolor.machine.ui.user.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次请求：每个设置方法都返回同一个请求，可在 get/post 之前或之后调用，最后 execute。
 * <p>
 * The answer is the envelope {code, message, data} read into NetData&lt;T&gt;:
 * code 200 is success (onSucceed); any other code calls onFailed(message). Code
 * {@link Api#VALID_LOGIN} (99999) means "not logged in": unless App.setApiIgnore(true) is in force
 * it also marks the app logged out, clears the cookies and opens LoginActivity. A network error or
 * an answer that is not such JSON calls onFailed(error text).
 */
public class OkRequest<T> {

    /**
     * One Gson instance serves every request; the target type comes from mType, because T is
     * erased at runtime.
     */
    private static final Gson GSON = new Gson();
    // filters(): when each request was last sent, kept per OkHttp client (one per App start)
    private static final Map<String, Long> sSent = new HashMap<>();
    /**
     * The client that sSent was filled under, compared by identity to detect a new client.
     */
    private static Object sSentClient;

    private final Type mType;
    private final HttpParams mParams = new HttpParams();
    private String mUrl;
    private boolean mPost;
    private Object mTag;
    private Context mLoading;
    private Integer mLoadingColor;
    private SmartRefreshLayout mExtra;
    /**
     * -1 turns dropping off; 0 or more is the window in milliseconds, and with 0 sends are stamped
     * but never dropped.
     */
    private int mFilter = -1;

    /**
     * @param type the type of NetData&lt;T&gt;
     */
    OkRequest(Type type) {
        mType = type;
    }

    /**
     * get and post overwrite each other; the last one called before execute decides both the
     * method and the url.
     */
    public OkRequest<T> get(String url) {
        mUrl = url;
        mPost = false;
        return this;
    }

    public OkRequest<T> post(String url) {
        mUrl = url;
        mPost = true;
        return this;
    }

    /**
     * OkUtils.cancel with the same tag cancels calls sent with it.
     */
    public OkRequest<T> tag(Object tag) {
        mTag = tag;
        return this;
    }

    /**
     * Show a LoadingDialog while the call runs.
     */
    public OkRequest<T> loading(Context context) {
        mLoading = context;
        return this;
    }

    public OkRequest<T> loadingColor(int color) {
        mLoadingColor = color;
        return this;
    }

    /**
     * End this layout's refresh and load-more when the call ends.
     */
    public OkRequest<T> extra(SmartRefreshLayout layout) {
        mExtra = layout;
        return this;
    }

    /**
     * Drop this request when the same one (method, url, params) was sent less than ms ago.
     */
    public OkRequest<T> filters(boolean filter, int ms) {
        mFilter = filter ? ms : -1;
        return this;
    }

    public OkRequest<T> params(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public OkRequest<T> params(String key, String value, boolean... replace) {
        mParams.put(key, value, replace);
        return this;
    }

    public OkRequest<T> params(Map<String, String> params, boolean replace) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            mParams.put(e.getKey(), e.getValue(), replace);
        }
        return this;
    }

    public OkRequest<T> params(String key, int value) {
        mParams.put(key, value);
        return this;
    }

    public OkRequest<T> params(String key, long value) {
        mParams.put(key, String.valueOf(value));
        return this;
    }

    public OkRequest<T> params(String key, File file) {
        if (file != null) {
            mParams.put(key, file);
        }
        return this;
    }

    public OkRequest<T> params(String key, List<File> files) {
        if (files != null) {
            mParams.putFileParams(key, files);
        }
        return this;
    }

    /**
     * null is skipped; a File or a list of files is uploaded; anything else is sent as text.
     */
    @SuppressWarnings("unchecked")
    public OkRequest<T> params(String key, Object value) {
        if (value instanceof File) {
            return params(key, (File) value);
        } else if (value instanceof List) {
            return params(key, (List<File>) value);
        } else if (value != null) {
            mParams.put(key, String.valueOf(value));
        }
        return this;
    }

    public void execute(final Callback<NetData<T>> callback) {
        // A dropped request returns silently: neither callback method runs and no dialog is shown.
        if (mFilter >= 0 && filtered()) {
            return;
        }
        // A new dialog for each execute; the callback below captures it, so end() dismisses this
        // exact one.
        final LoadingDialog dialog = mLoading == null ? null : new LoadingDialog(mLoading);
        if (dialog != null) {
            if (mLoadingColor != null) {
                dialog.color(mLoadingColor);
            }
            dialog.show();
        }
        Request<String, ?> request = mPost ? OkGo.<String>post(mUrl) : OkGo.<String>get(mUrl);
        request.params(mParams).tag(mTag).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NetData<T> data;
                try {
                    // Gson throws a RuntimeException subclass for malformed JSON; an empty body
                    // yields null instead, which is handled below.
                    data = GSON.fromJson(response.body(), mType);
                } catch (RuntimeException e) {
                    // end() runs before every callback, so the spinner and the refresh state are
                    // finished by the time caller code runs.
                    end(false);
                    callback.onFailed(e.getMessage());
                    return;
                }
                if (data == null) {
                    end(false);
                    callback.onFailed("empty answer");
                } else if (data.getCode() == 200) {
                    end(true);
                    callback.onSucceed(data);
                } else {
                    // The code is compared as text with Api.VALID_LOGIN. The logout, cookie wipe
                    // and LoginActivity launch all happen before onFailed, which still runs.
                    if (String.valueOf(data.getCode()).equals(Api.VALID_LOGIN) && !App.isApiIgnore()) {
                        App.setLogin(false);
                        OkUtils.getCookieJar().getCookieStore().removeAllCookie();
                        // Started from OkGo's stored context, the Application passed to init in
                        // App.onCreate, so no Activity is needed.
                        Action.with(OkGo.getInstance().getContext()).start(LoginActivity.class);
                    }
                    end(false);
                    callback.onFailed(data.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // When there is no HTTP response but there is an exception, as on a failed
                // connection, the exception message is reported; otherwise response.message() is
                // reported.
                end(false);
                callback.onFailed(response.getRawResponse() == null && response.getException() != null
                        ? response.getException().getMessage() : response.message());
            }

            private void end(boolean success) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Both refresh and load-more are finished, because the request does not know which
                // gesture started it.
                if (mExtra != null) {
                    mExtra.finishRefresh(success);
                    mExtra.finishLoadMore(success);
                }
            }
        });
    }

    private boolean filtered() {
        // App.onCreate builds a new client on each start, so a changed identity clears stamps left
        // by an earlier client.
        Object client = OkGo.getInstance().getOkHttpClient();
        if (sSentClient != client) {
            sSent.clear();
            sSentClient = client;
        }
        // The key is made of the method, the url and the params' string form, so the same url with
        // other params is not dropped.
        String key = (mPost ? "POST " : "GET ") + mUrl + " " + mParams;
        // uptimeMillis counts from boot and ignores wall-clock changes. With ms 500: a request
        // sent at 1000 and repeated at 1300 is dropped (300 < 500); a repeat at 1600 is sent and
        // restamped.
        long now = SystemClock.uptimeMillis();
        Long last = sSent.get(key);
        if (last != null && now - last < mFilter) {
            return true;
        }
        // Only requests that go through are stamped, so the window counts from the last one
        // actually sent.
        sSent.put(key, now);
        return false;
    }
}
