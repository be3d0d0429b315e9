// Stand-in for OkGo's request base: url, tag and parameters; execute sends it with okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    /** name/value pairs in order; one name may occur more than once */
    protected final List<String[]> params = new ArrayList<>();
    protected final Handler delivery = new Handler(Looper.getMainLooper());

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Null values are left out; isReplace drops earlier values of the same name. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map, boolean isReplace) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (isReplace) {
                for (Iterator<String[]> it = params.iterator(); it.hasNext(); ) {
                    if (it.next()[0].equals(entry.getKey())) {
                        it.remove();
                    }
                }
            }
            params.add(new String[]{entry.getKey(), entry.getValue()});
        }
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest(AbsCallback<T> callback);

    /**
     * Sends the request; a read/connect timeout is retried up to OkGo's retry count. 404 and 5xx
     * are errors; a cancelled call reports nothing.
     */
    public void execute(final AbsCallback<T> callback) {
        // Real OkGo calls onStart before sending and onFinish after onSuccess or onError; this
        // stub calls neither.
        Call call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest(callback));
        call.enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retried < OkGo.getInstance().getRetryCount()) {
                    retried++;
                    call.clone().enqueue(this);
                } else if (!call.isCanceled()) {
                    deliverError(callback, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        deliverError(callback, new IOException("HTTP " + code + " " + url));
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<>(body, null));
                        }
                    });
                } catch (Throwable t) {
                    if (!call.isCanceled()) {
                        deliverError(callback, t);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, final Throwable t) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<T>(null, t));
            }
        });
    }
}
