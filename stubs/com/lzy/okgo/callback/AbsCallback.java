// Stand-in for OkGo 3's callback.AbsCallback<T>: the callback methods the app overrides, plus the
// conversion of the okhttp response (on the network thread) with download progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class AbsCallback<T> {
    private Handler delivery;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(com.lzy.okgo.model.Response<T> response);

    public void onError(com.lzy.okgo.model.Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Turns the response into the body handed to onSuccess; runs off the main thread. */
    public abstract T convertResponse(Response response) throws Exception;

    public void setDelivery(Handler delivery) {
        this.delivery = delivery;
    }

    /** Copies the body to out, posting the progress at most every 100 ms and at the end. */
    protected void copyBody(Response response, OutputStream out) throws IOException {
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long current = 0;
        long lastPost = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastPost >= 100) {
                    lastPost = now;
                    postProgress(current, total);
                }
            }
            postProgress(current, total);
        } finally {
            in.close();
        }
    }

    private void postProgress(long current, long total) {
        final Progress progress = new Progress(current, total);
        if (delivery == null) {
            return;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
