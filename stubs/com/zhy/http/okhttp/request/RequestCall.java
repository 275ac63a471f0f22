// Stand-in for OkHttpUtils' request.RequestCall: execute(callback) enqueues the call on okhttp3;
// onBefore, inProgress, onResponse and onError reach the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.RequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final RequestBuilder builder;
    /**
     * Always 0 in this stub, unlike OkHttpUtils, which hands callbacks the id set on the request
     * builder.
     */
    private final int id = 0;

    public RequestCall(RequestBuilder builder) {
        this.builder = builder;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getDelivery();
        callback.setDelivery(delivery);
        final Request request;
        try {
            request = builder.toRequest();
        } catch (IllegalArgumentException e) {
            deliverError(callback, delivery, null, null, e);
            return;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, delivery, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, delivery, call, response,
                                new IOException("request failed, response code: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, delivery, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void deliverError(final Callback<T> callback, Handler delivery, final Call call,
                                  final Response response, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e, id);
            }
        });
    }
}
