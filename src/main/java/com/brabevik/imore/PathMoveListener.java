/*
 * Positive-button callback of the storage fragment's move prompt. It opens a progress dialog that
 * cannot be cancelled on the fragment's activity and runs PathMoveTask on a one-thread executor.
 * That task dismisses the dialog through MovedToast when the move ends.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class PathMoveListener implements MaterialDialog.SingleButtonCallback {
    final StorageSettingsFragment fragment;
    final String sourcePath;
    final String targetPath;

    PathMoveListener(StorageSettingsFragment fragment, String sourcePath, String targetPath) {
        this.fragment = fragment;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        MaterialDialog mMaterialDialog = new MaterialDialog.Builder(fragment.getActivity())
                .theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
                .title(R.string.moving_manga_download)
                .content(R.string.moving_manga_download_msg)
                .progress(true, 0)
                .cancelable(false)
                .show();
        // The executor exists for this single move; shutdown after submitting lets the move finish
        // and then releases the thread.
        ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(new PathMoveTask(this,mMaterialDialog));
        mExecutor.shutdown();
    }
}
