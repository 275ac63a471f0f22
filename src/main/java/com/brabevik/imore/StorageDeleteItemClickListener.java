/*
 * Turns a tap on the storage list into a delete confirmation. The position is first reduced by
 * one; then, with n site entries in sizeItems, rows -1, 0 and n+1 are not deletable, n+2 is the
 * cover cache, n+3 is the index and 1 to n are sites. The adjusted position goes to
 * StorageDeleteConfirmListener. StorageDeleteTask and StorageDeleteDoneTask use the same scheme,
 * so all three must change together.
 */
package com.brabevik.imore;

import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;

class StorageDeleteItemClickListener implements AdapterView.OnItemClickListener {
    final OverallStorageManager activity;

    StorageDeleteItemClickListener(OverallStorageManager activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No dialog is opened on an activity that is closing.
        if (activity.isFinishing())
            return;
        position -= 1;
        // Example with n = 4: a raw position 6 becomes 5 = n+1 and is ignored. Raw 7 becomes the
        // cover cache row, raw 8 the index row, and raw 3 becomes site entry 1.
        if (position == 0 ||position == -1 || position == OverallStorageManager.sizeItems.size() + 1)
            return;
        String confirmMsg;
        if (position == OverallStorageManager.sizeItems.size() + 3) {
            confirmMsg = activity.getResources().getString(R.string.delete_index_confirm);
        } else if (position == OverallStorageManager.sizeItems.size() + 2) {
            String cacheFileString = activity.getResources().getString(R.string.cache_file);
            confirmMsg = String.format(activity.getResources().getString(R.string.delete_manga_cover_confirm), cacheFileString);
        } else {
            String websiteName = (String) OverallStorageManager.sizeItems.get(position - 1).get("SizeWebsiteName");
            confirmMsg = String.format(activity.getResources().getString(R.string.delete_manga_confirm), websiteName);
        }
        new MaterialDialog.Builder(activity)
                .theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
                .title(confirmMsg)
                .positiveText(activity.getResources().getString(R.string.confirm))
                .negativeText(activity.getResources().getString(R.string.cancel))
                .onPositive(new StorageDeleteConfirmListener(this, position))
                .canceledOnTouchOutside(true)
                .show();
    }
}
