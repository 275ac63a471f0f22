/*
 * Positive-button callback of the Settings screen's move prompt. It shows a progress dialog and
 * then moves the stored folder from sourcePath to targetPath on a background thread through
 * MoveSettingsTask.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MoveSettingsListener implements MaterialDialog.SingleButtonCallback {
    final Settings settings;
    final String sourcePath;
    final String targetPath;

    MoveSettingsListener(Settings settings, String sourcePath, String targetPath) {
        this.settings = settings;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The dialog cannot be cancelled, so it stays up until SettingsMovedToast dismisses it
        // after the move.
        MaterialDialog mMaterialDialog = new MaterialDialog.Builder(settings)
                .theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
                .title(R.string.moving_manga_download)
                .content(R.string.moving_manga_download_msg)
                .progress(true, 0)
                .cancelable(false)
                .show();

        ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(new MoveSettingsTask(this,mMaterialDialog));
        // shutdown accepts no more work but lets the one submitted move finish, after which the
        // thread ends.
        mExecutor.shutdown();
    }
}
