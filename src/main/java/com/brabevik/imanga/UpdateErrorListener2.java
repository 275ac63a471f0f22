package com.brabevik.imanga;

// Update error
class UpdateErrorListener2 implements com.vector.update_app.a.a_2 {
    final SettingsItemClickListener listener;

    UpdateErrorListener2(SettingsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Exception e) {
        // Only prints the stack trace; the user sees nothing.
        e.printStackTrace();
    }
}
