/*
 * Dialog callback that opens the storage chooser in Settings, whichever action arrives.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SettingsConfirmListener implements MaterialDialog.SingleButtonCallback {
    final Settings settings;

    SettingsConfirmListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        settings.openStorageChooser();
    }
}
