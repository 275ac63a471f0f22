package com.brabevik.imore;

import android.content.DialogInterface;

/**
 * Delete menu handler: item 0 ("delete all cache") clears the caches, and any other item ("delete
 * all images") deletes the stored folders.
 */
class DeleteChoiceListener implements DialogInterface.OnClickListener {
    final OverallStorageManager manager;

    DeleteChoiceListener(OverallStorageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            manager.deleteImageCache();
        } else {
            manager.deleteWebsiteCache();
        }
    }
}
