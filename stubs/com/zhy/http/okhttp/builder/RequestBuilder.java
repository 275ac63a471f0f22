// Stand-in for OkHttpUtils' GetBuilder / PostFormBuilder: url, params, build. GET puts the params
// in the query, POST sends them as a form.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * This stub carries only the method, url and params, unlike OkHttpUtils' builders, which also take
 * headers, a tag, an id and, for posts, files.
 */
public class RequestBuilder {
    private final String method;
    private String url;
    private Map<String, String> params;

    public RequestBuilder(String method) {
        this.method = method;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** The okhttp request; a malformed url throws IllegalArgumentException. */
    public Request toRequest() {
        HttpUrl httpUrl = HttpUrl.parse(url == null ? "" : url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        Request.Builder builder = new Request.Builder();
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        return builder.build();
    }
}
