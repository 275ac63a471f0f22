/*
 * UI-thread finish of a storage delete. It dismisses the progress dialog, zeroes the stored size
 * of the deleted entry, then refreshes the list and the size text. Positions follow
 * StorageDeleteItemClickListener's scheme.
 */
package com.brabevik.imore;

class StorageDeleteDoneTask implements Runnable {
    final StorageDeleteTask task;

    StorageDeleteDoneTask(StorageDeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.progressDialog.dismiss();
        // With n site rows, position n+3 is the index cache and n+2 is the image cache; anything
        // else is site row position-1. For n = 4, position 7 resets websiteCacheSize, 6 resets
        // imageCacheSize and 3 zeroes sizeItems entry 2.
        if (task.confirmListener.position == OverallStorageManager.sizeItems.size() + 3)
            task.confirmListener.parent.activity.websiteCacheSize = 0;
        else if (task.confirmListener.position == OverallStorageManager.sizeItems.size() + 2)
            //reset cache folder size;
            task.confirmListener.parent.activity.imageCacheSize = 0;
        else {
            // The bounds check keeps the index row from reading past the end of sizeItems.
            if ((task.confirmListener.position - 1) < (OverallStorageManager.sizeItems.size()))
                OverallStorageManager.sizeItems.get(task.confirmListener.position - 1).put("SizeWebsiteToken", 0f);
        }
        task.confirmListener.parent.activity.adapter.notifyDataSetChanged();
        task.confirmListener.parent.activity.updateSizeText(task.confirmListener.parent.activity.sizeTextView);
        task.confirmListener.parent.activity.updateSizeText(task.confirmListener.parent.activity.sizeTextView);
    }
}
