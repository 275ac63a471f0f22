/*
 * Posted to the UI thread by ClearStorageTask: dismisses its dialog, zeroes imageCacheSize and
 * each row's SizeWebsiteToken, then redraws the list and the size label.
 */
package com.brabevik.imore;

class ClearStorageDoneTask implements Runnable {
    final ClearStorageTask task;

    ClearStorageDoneTask(ClearStorageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
        task.storageManager.imageCacheSize = 0l;
        // With no list built yet, only the size field and label are reset.
        if (OverallStorageManager.sizeItems != null) {
            for (int i = 0; i < OverallStorageManager.sizeItems.size(); ++i) {
                OverallStorageManager.sizeItems.get(i).put(
                        "SizeWebsiteToken", 0.0f);
            }
        }
        task.storageManager.adapter.notifyDataSetChanged();
        task.storageManager.updateSizeText(task.storageManager.sizeTextView);
    }
}
