// Stand-in for OkHttpUtils' callback.Callback<T> (the variant with onError(Call, Response, Exception,
// int) and validateError): parseNetworkResponse runs off the main thread, the rest on it.
package com.g.a.a.b;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class b_2<T> {
    private Handler delivery;

    /** onBefore */
    public void a(Request request, int id) {
    }

    /** inProgress (progress from 0 to 1) */
    public void a(float progress, long total, int id) {
    }

    /** onError */
    public abstract void a(Call call, Response response, Exception e, int id);

    /** onResponse */
    public abstract void a(T response, int id);

    /** validateError: the message that tells what went wrong. */
    public String a(Exception e, Response response) {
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
                a(progress, total, id);
            }
        });
    }
}
