// Stand-in for UpdateAppManager's listener.ExceptionHandler: told of an exception in the check.
package com.vector.update_app.a;

public interface a_2 {
    /** onException */
    void a(Exception e);
}
