// Stand-in for OkHttpUtils' callback.Callback<T> (the variant with onError(Call, Response, Exception,
// int) and validateError): parseNetworkResponse runs off the main thread, the rest on it.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    private Handler delivery;

    public void onBefore(Request request, int id) {
    }

    /** Progress from 0 to 1. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** The message that tells what went wrong. */
    public String validateError(Exception e, Response response) {
        if (e != null && e.getMessage() != null) {
            return e.getMessage();
        }
        if (response != null) {
            return response.code() + " " + response.message();
        }
        return e == null ? "" : e.toString();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public void setDelivery(Handler delivery) {
        this.delivery = delivery;
    }

    /** Posts inProgress to the main thread. */
    protected void postProgress(final float progress, final long total, final int id) {
        if (delivery == null) {
            return;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
