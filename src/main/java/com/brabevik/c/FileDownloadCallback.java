package com.brabevik.c;

import com.g.a.a.b.c_2;
import com.vector.update_app.a_2.b_2;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adapts download events to the caller's callback; path and fileName are handed to the superclass.
 */
class FileDownloadCallback extends c_2 {
    final b_2 downloadCallback;

    FileDownloadCallback(String path, String fileName, b_2 callback) {
        super(path, fileName);
        this.downloadCallback = callback;
    }

    @Override
    public void a(float progress, long total, int id) {
        downloadCallback.a(progress, total);
    }

    @Override
    public void a(Call call, Response response, Exception e, int id) {
        downloadCallback.a(a(e, response));
    }

    @Override
    public void a(File response, int id) {
        downloadCallback.a(response);
    }

    @Override
    public void a(Request request, int id) {
        // The superclass handling runs first, and only then is the caller notified.
        super.a(request, id);
        downloadCallback.a();
    }
}
