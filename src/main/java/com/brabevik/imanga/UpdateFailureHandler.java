/*
 * Update-check callback that shows a short toast on the fragment's activity when the server
 * reports no newer version.
 */
package com.brabevik.imanga;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class UpdateFailureHandler extends com.vector.update_app.UpdateCallback {
    final SettingsItemClickListener listener;

    UpdateFailureHandler(SettingsItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected void noNewApp(String msg) {
        Toast.makeText(listener.fragment.getActivity(), R.string.update_app_not_available_description,
                Toast.LENGTH_SHORT).show();
    }
}
