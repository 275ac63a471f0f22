package com.brabevik.imanga;

// Update error
class SettingsUpdateErrorListener implements com.vector.update_app.a.a_2 {
    final SettingsItemClickListener listener;

    SettingsUpdateErrorListener(SettingsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Exception e) {
        // Only prints the stack trace; the user sees nothing.
        e.printStackTrace();
    }
}
