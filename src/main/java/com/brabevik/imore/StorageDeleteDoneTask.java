package com.brabevik.imore;

/**
 * UI-thread step that dismisses the dialog and updates the sizes after a deletion.
 */
class StorageDeleteDoneTask implements Runnable {
    final StorageDeleteTask task;

    StorageDeleteDoneTask(StorageDeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.progressDialog.dismiss();
        // The index row at n+3 fails the bounds check below, so no site size is changed for it.
        if (task.task.position == OverallStorageManager.storageItems.size() + 2)
            //reset cache folder size;
            task.task.parent.activity.cacheFolderSize = 0;
        else {
            // The bounds check keeps the index row from reading past the end of storageItems.
            if ((task.task.position - 1) < (OverallStorageManager.storageItems.size()))
                OverallStorageManager.storageItems.get(task.task.position - 1).put("SizeWebsiteToken", 0f);
        }
        task.task.parent.activity.adapter.notifyDataSetChanged();
        task.task.parent.activity.updateUsage();
        task.task.parent.activity.showStorageInfo(task.task.parent.activity.storageInfo);
    }
}
