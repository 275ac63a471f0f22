// Stand-in for OkGo 3's request.base.Request<T, R>: headers and execute(callback), run through
// okhttp3 with OkGo's client and retry count; every callback is delivered on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** The okhttp request for this call (method and body). */
    protected abstract okhttp3.Request buildRequest();

    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        callback.setDelivery(delivery);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException ex) {
            deliverError(callback, delivery, ex);
            return;
        }
        enqueue(okGo.getOkHttpClient(), request, callback, delivery, okGo.getRetryCount());
    }

    private void enqueue(final OkHttpClient client, final okhttp3.Request request, final AbsCallback<T> callback,
                         final Handler delivery, final int retriesLeft) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                // Any IOException is retried here while retries remain; OkGo 3 retries only a
                // SocketTimeoutException.
                if (retriesLeft > 0 && !call.isCanceled()) {
                    enqueue(client, request, callback, delivery, retriesLeft - 1);
                } else {
                    deliverError(callback, delivery, ex);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T body;
                try {
                    // Every status outside 200–299 fails here. OkGo 3 fails only 404 and codes
                    // from 500 up, and it passes other codes on to convertResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    body = callback.convertResponse(response);
                } catch (Throwable ex) {
                    deliverError(callback, delivery, ex);
                    return;
                } finally {
                    response.close();
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new com.lzy.okgo.model.Response<T>(body, null));
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, Handler delivery, final Throwable ex) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new com.lzy.okgo.model.Response<T>(null, ex));
                callback.onFinish();
            }
        });
    }
}
