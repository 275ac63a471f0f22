package com.brabevik.imore;

import android.content.DialogInterface;

/**
 * Storage choice dialog handler: item 0 picks the default storage, and any other item picks other
 * storage.
 */
class StorageChoiceListener implements DialogInterface.OnClickListener {
    final OverallStorageManager manager;

    StorageChoiceListener(OverallStorageManager manager) {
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
