// Stand-in for OkGo 3's model.Response<T>: the converted body, or the failure.
package com.c.a.j;

public class d_2<T> {
    private final T body;
    private final Throwable exception;

    public d_2(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    /** body */
    public T a() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
