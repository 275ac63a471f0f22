package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brabevik.c.ThemeUtils;
import com.brabevik.download.CloudSync;
import com.brabevik.imanganew.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DeleteConfirmCallback implements com.afollestad.materialdialogs.h.j {
    final DlChAc activity;

    DeleteConfirmCallback(DlChAc ac) {
        activity = ac;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Off by default, so without the setting only the entries are removed and the images are
        // kept.
        boolean shouldDeletePictures = prefs.getBoolean("dlDeleteImagesAswell", false);
        if (shouldDeletePictures) {
            com.afollestad.materialdialogs.n theme = ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.n.DARK : com.afollestad.materialdialogs.n.LIGHT;
            // The dialog cannot be cancelled by the user; the delete task is handed it so it can
            // close it when done.
            com.afollestad.materialdialogs.h progressDialog = new com.afollestad.materialdialogs.h.a_2(activity)
                    .a(theme)
                    .a(R.string.deleting)
                    .b(R.string.waiting_pls)
                    .a(true, 0)
                    .a(false)
                    .c();
            //显示对话框并且启动删除任务
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Runnable deleteTask = new DeleteChaptersRunnable(this, progressDialog);
            executor.execute(deleteTask);
        } else {
            // keep the images, only remove the entries
            activity.removeHelper.a(activity.selectedPositions);
            // Selection is cleared after removal, since the helper reads these positions.
            activity.selectedPositions.clear();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();
        }
        // The change flag is set in both branches, including the background one before it
        // finishes.
        CloudSync.setDlChanged(true);
    }
}
