// Stand-in for OkGo 3's request.base.Request<T, R>: headers and execute(callback), run through
// okhttp3 with OkGo's client and retry count; every callback is delivered on the main thread.
package com.c.a.k.a;

import android.os.Handler;

import com.c.a.j.d_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class e<T, R extends e> {
    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();

    public e(String url) {
        this.url = url;
    }

    /** headers(key, value) */
    @SuppressWarnings("unchecked")
    public R a(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** The okhttp request for this call (method and body). */
    protected abstract Request buildRequest();

    /** execute(callback) */
    public void a(final com.c.a.c.a_2<T> callback) {
        final com.c.a.a_2 okGo = com.c.a.a_2.a();
        final Handler delivery = okGo.getDelivery();
        callback.setDelivery(delivery);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.a(e.this);
            }
        });
        final Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException ex) {
            deliverError(callback, delivery, ex);
            return;
        }
        enqueue(okGo.getOkHttpClient(), request, callback, delivery, okGo.getRetryCount());
    }

    private void enqueue(final OkHttpClient client, final Request request, final com.c.a.c.a_2<T> callback,
                         final Handler delivery, final int retriesLeft) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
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
                        callback.a(new d_2<T>(body, null));
                        callback.a();
                    }
                });
            }
        });
    }

    private void deliverError(final com.c.a.c.a_2<T> callback, Handler delivery, final Throwable ex) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.b(new d_2<T>(null, ex));
                callback.a();
            }
        });
    }
}
