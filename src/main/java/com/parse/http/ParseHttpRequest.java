/*
 * Holds an immutable HTTP request made of a URL, a method, a header map and a body, and it is
 * built only through the nested Builder. The Builder collects values with chained setters, and
 * build hands them to the private constructor, which takes a snapshot of the headers. A second
 * Builder can start from an existing request to derive a changed copy. Method maps the four verbs
 * to and from their upper-case names.
 */
package com.parse.http;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ParseHttpRequest {

    public static final class Builder {
        private String url;
        private Method method;
        private Map<String, String> headers = new HashMap<>();
        private ParseHttpBody body;

        public Builder() {
        }

        public Builder(ParseHttpRequest request) {
            url = request.url;
            method = request.method;
            // The request's map is unmodifiable, so a fresh HashMap is needed for setHeader to
            // work on the copy; the body object is shared, not copied.
            headers = new HashMap<>(request.headers);
            body = request.body;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder setBody(ParseHttpBody body) {
            this.body = body;
            return this;
        }

        public Builder setHeader(String name, String value) {
            // A repeated name replaces the earlier value, and names match exactly by case.
            headers.put(name, value);
            return this;
        }

        /**
         * No field is checked here, so url, method and body stay null if they were never set.
         */
        public ParseHttpRequest build() {
            return new ParseHttpRequest(this);
        }
    }

    public enum Method{
        GET, POST, PUT, DELETE;

        public static Method fromString(String str){
            // Matching is case-sensitive, so "get" throws IllegalArgumentException, and a null str
            // throws NullPointerException from the switch.
            switch(str){
                case "GET":
                    return Method.GET;
                case "POST":
                    return Method.POST;
                case "PUT":
                    return Method.PUT;
                case "DELETE":
                    return Method.DELETE;
                default:
                    throw new IllegalArgumentException("Invalid http method: <"+str+">");
            }
        }

        @Override
        public String toString(){
            switch(this){
                case GET:
                    return "GET";
                case POST:
                    return "POST";
                case PUT:
                    return "PUT";
                case DELETE:
                    return "DELETE";
                default:
                    throw new IllegalArgumentException("Invalid http method: <"+this+">");
            }
        }
    }

    private final String url;
    private final Method method;
    private final Map<String, String> headers;
    private final ParseHttpBody body;

    private ParseHttpRequest(final Builder builder) {
        url = builder.url;
        method = builder.method;
        // The map is copied before it is wrapped, so later setHeader calls on the same Builder do
        // not reach this request, and callers of getHeaders cannot change it.
        headers = Collections.unmodifiableMap(new HashMap<>(builder.headers));
        body = builder.body;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns null when the name is absent; the lookup is case-sensitive.
     */
    public String getHeader(String name) {
        return headers.get(name);
    }

    public ParseHttpBody getBody() {
        return body;
    }
}
