// Stand-in for OkGo 3's request.GetRequest<T>: a GET of the url with the headers set on it.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).get().build();
    }
}
