package com.brabevik.c;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

/**
 * Each method wraps the caller's callback in a local adapter; the two request methods differ only
 * in the get() versus post() entry point.
 */
public class UpdateHttpImpl implements HttpManager {
    @Override
    public void asyncGet(String url, Map<String, String> params, HttpManager.Callback callBack) {
        OkHttpUtils.get().url(url).params(params).build().execute(new UpdateCheckCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, HttpManager.Callback callBack) {
        OkHttpUtils.post().url(url).params(params).build().execute(new UpdateCheckPostCallback(callBack));
    }

    @Override
    public void download(String url, String path, final String fileName, final HttpManager.FileCallback callback) {
        OkHttpUtils.get().url(url).build().execute(new FileDownloadCallback(path, fileName, callback));
    }
}
