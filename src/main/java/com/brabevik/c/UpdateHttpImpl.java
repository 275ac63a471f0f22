package com.brabevik.c;

import com.vector.update_app.a_2;
import com.vector.update_app.a_2.a_3;
import com.vector.update_app.a_2.b_2;

import java.util.Map;

/**
 * Each method wraps the caller's callback in a local adapter; the two request methods differ only
 * in the b() versus c() entry point.
 */
public class UpdateHttpImpl implements a_2 {
    @Override
    public void a(String url, Map<String, String> params, a_3 callBack) {
        com.g.a.a.a_2.b().a(url).a(params).a().b(new UpdateCheckCallback(callBack));
    }

    @Override
    public void b(String url, Map<String, String> params, a_3 callBack) {
        com.g.a.a.a_2.c().a(url).a(params).a().b(new UpdateCheckPostCallback(callBack));
    }

    @Override
    public void a(String url, String path, final String fileName, final b_2 callback) {
        com.g.a.a.a_2.b().a(url).a().b(new FileDownloadCallback(path, fileName, callback));
    }
}
