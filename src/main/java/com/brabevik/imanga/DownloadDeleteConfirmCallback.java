/*
 * Carries out a confirmed delete of the selected downloads. When the dlDeleteImagesAswell
 * preference is on, it shows a progress dialog and deletes the folders on a background executor,
 * leaving list removal to DeleteFilesDoneRunnable. Otherwise it only removes the entries from the
 * list at once. Either way the download list is flagged as changed through CloudSync.
 */
package com.brabevik.imanga;

import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brabevik.download.DownloadManager;
import com.brabevik.download.CloudSync;
import com.brabevik.imanganew.R;
import com.brabevik.c.ThemeUtils;

import java.util.concurrent.Executors;

class DownloadDeleteConfirmCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final DownloadFragment fragment;

    DownloadDeleteConfirmCallback(DownloadFragment downloadFragment) {
        fragment = downloadFragment;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog h1, com.afollestad.materialdialogs.DialogAction c1) {
        if (fragment.selectedPositions.size() == DownloadManager.getDownloads().size())
            DownloadManager.refreshPending = true;
        if (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("dlDeleteImagesAswell", false)) {
            // The dialog is indeterminate and cannot be cancelled, so it stays up until
            // DeleteFilesDoneRunnable dismisses it.
            com.afollestad.materialdialogs.MaterialDialog h2 = (new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getActivity())).theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT).title(R.string.deleting).content(R.string.waiting_pls).progress(true, 0).cancelable(false).show();
            Executors.newSingleThreadExecutor().execute(new DeleteFilesRunnable(this, h2));
        } else {
            fragment.downloadAdapter.removeSelected(fragment.selectedPositions);
            fragment.selectedPositions.clear();
            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();
        }
        // Runs right away, even while the file deletion may still be going on in the background.
        CloudSync.setDlChanged(true);
    }
}
