/*
 * An interceptor reads the Chain's request and calls proceed, possibly with a changed request, to
 * get the response.
 */
package com.parse.http;

import java.io.IOException;

public interface Interceptor {
    ParseHttpResponse intercept(Chain chain) throws IOException;

    interface Chain {
        ParseHttpRequest getRequest();

        ParseHttpResponse proceed(ParseHttpRequest request) throws IOException;
    }
}
