// Stand-in for UpdateAppManager's listener.ExceptionHandler: told of an exception in the check.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
