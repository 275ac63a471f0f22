/*
 * Bridges an OkHttp file download, saved as fileName under path, to the update library's
 * FileCallback: progress, the finished file and the start pass straight through, and failures
 * first go through validateError with the exception and response.
 */
package com.brabevik.c;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.vector.update_app.HttpManager;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

class FileDownloadCallback extends FileCallBack {
    final HttpManager.FileCallback downloadCallback;

    FileDownloadCallback(String path, String fileName, HttpManager.FileCallback callback) {
        super(path, fileName);
        this.downloadCallback = callback;
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        downloadCallback.onProgress(progress, total);
    }

    @Override
    public void onError(Call call, Response response, Exception e, int id) {
        downloadCallback.onError(validateError(e, response));
    }

    @Override
    public void onResponse(File response, int id) {
        downloadCallback.onResponse(response);
    }

    @Override
    public void onBefore(Request request, int id) {
        // The base class runs its own setup before the listener is told.
        super.onBefore(request, id);
        downloadCallback.onBefore();
    }
}
