/*
 * Runs when the user confirms deleting downloaded chapters. If the dlDeleteImagesAswell preference
 * is on, it shows a spinner dialog that cannot be cancelled and runs the deletion on a background
 * thread. Otherwise it only animates the selected rows away, clears the selection and shows a
 * toast. Either way, the download list is flagged as changed for cloud sync.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brabevik.c.ThemeUtils;
import com.brabevik.download.CloudSync;
import com.brabevik.imanganew.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ChapterDeleteConfirmCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final DlChAc activity;

    ChapterDeleteConfirmCallback(DlChAc ac) {
        activity = ac;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The preference defaults to false, so unless it is set only the list entries are removed.
        boolean shouldDeletePictures = prefs.getBoolean("dlDeleteImagesAswell", false);
        if (shouldDeletePictures) {
            com.afollestad.materialdialogs.Theme theme = ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT;
            com.afollestad.materialdialogs.MaterialDialog progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                    .theme(theme)
                    .title(R.string.deleting)
                    .content(R.string.waiting_pls)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            //显示对话框并且启动删除任务
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // A new single-thread executor is made for each confirmation, so file deletion stays
            // off the UI thread; the progress dialog goes along with this callback.
            Runnable deleteTask = new DeleteChaptersRunnable(this, progressDialog);
            executor.execute(deleteTask);
        } else {
            // keep the images, only remove the entries
            activity.swipeAdapter.animateDismiss(activity.selectedPositions);
            activity.selectedPositions.clear();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();
        }
        // This is set in both branches, before any background deletion has finished.
        CloudSync.setDlChanged(true);
    }
}
