/*
 * Update error handler that prints the exception's stack trace and does nothing else.
 */
package com.brabevik.imanga;

class UpdateErrorListener implements com.vector.update_app.listener.ExceptionHandler {
    final EntranceAC activity;

    UpdateErrorListener(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
    }
}
