package com.brabevik.c;

import com.vector.update_app.a_2;
import com.vector.update_app.a_2.a_3;
import com.vector.update_app.a_2.b_2;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

/**
 * Each method wraps the caller's callback in a local adapter; the two request methods differ only
 * in the get() versus post() entry point.
 */
public class UpdateHttpImpl implements a_2 {
    @Override
    public void a(String url, Map<String, String> params, a_3 callBack) {
        OkHttpUtils.get().url(url).params(params).build().execute(new UpdateCheckCallback(callBack));
    }

    @Override
    public void b(String url, Map<String, String> params, a_3 callBack) {
        OkHttpUtils.post().url(url).params(params).build().execute(new UpdateCheckPostCallback(callBack));
    }

    @Override
    public void a(String url, String path, final String fileName, final b_2 callback) {
        OkHttpUtils.get().url(url).build().execute(new FileDownloadCallback(path, fileName, callback));
    }
}
