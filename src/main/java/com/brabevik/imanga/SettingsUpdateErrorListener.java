/*
 * Error handler for the app update check that prints the exception's stack trace and takes no
 * other action.
 */
package com.brabevik.imanga;

// Update error
class SettingsUpdateErrorListener implements com.vector.update_app.listener.ExceptionHandler {
    final SettingsItemClickListener listener;

    SettingsUpdateErrorListener(SettingsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
    }
}
