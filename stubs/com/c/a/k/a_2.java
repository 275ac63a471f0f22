// Stand-in for OkGo 3's request.GetRequest<T>: a GET of the url with the headers set on it.
package com.c.a.k;

import okhttp3.Request;

public class a_2<T> extends com.c.a.k.a.e<T, a_2<T>> {
    public a_2(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).headers(headers.build()).get().build();
    }
}
