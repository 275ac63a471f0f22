/*
 * Holds an HTTP response made of a status code, a body stream, a length, a content type, a reason
 * phrase and headers, all fixed once built. The nested Builder gathers values through chained
 * setters. It can also be seeded from an existing response to derive a modified one. build passes
 * the Builder to the private constructor, which takes a snapshot of the header map.
 */
package com.parse.http;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ParseHttpResponse {

    public static final class Builder {
        private int statusCode;
        private InputStream content;
        /**
         * -1 marks an unknown length and stays unless setContentLength is called; statusCode
         * likewise defaults to 0 when never set.
         */
        private long contentLength = -1;
        private String contentType;
        private Map<String, String> headers = new HashMap<>();

        private String reason;

        public Builder() {
        }

        public Builder(ParseHttpResponse response) {
            setStatusCode(response.getStatusCode());
            // The same InputStream object is handed over, so the old and the new response read
            // from one stream.
            setContent(response.getContent());
            setContentLength(response.getContentLength());
            setReason(response.getReason());
            setHeaders(response.getHeaders());
            setContentType(response.getContentType());
        }

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setContent(InputStream content) {
            this.content = content;
            return this;
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            // Copies the map so later changes by the caller do not show up here; a null map throws
            // NullPointerException.
            this.headers = new HashMap<>(headers);
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public ParseHttpResponse build() {
            return new ParseHttpResponse(this);
        }
    }

    private final int statusCode;
    private final InputStream content;
    private final long contentLength;
    private final String contentType;
    private final String reason;
    private final Map<String, String> headers;

    private ParseHttpResponse(Builder builder) {
        statusCode = builder.statusCode;
        content = builder.content;
        contentLength = builder.contentLength;
        contentType = builder.contentType;
        // The map is copied and then wrapped, so the built response stays unchanged if the Builder
        // is reused, and callers of getHeaders cannot edit it.
        headers = Collections.unmodifiableMap(new HashMap<>(builder.headers));
        reason = builder.reason;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getContent() {
        return content;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public String getReason() {
        return reason;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
