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
        if (task.task.position == OverallStorageManager.sizeItems.size() + 3)
            task.task.parent.activity.websiteCacheSize = 0;
        else if (task.task.position == OverallStorageManager.sizeItems.size() + 2)
            //reset cache folder size;
            task.task.parent.activity.imageCacheSize = 0;
        else {
            // The bounds check keeps the index row from reading past the end of sizeItems.
            if ((task.task.position - 1) < (OverallStorageManager.sizeItems.size()))
                OverallStorageManager.sizeItems.get(task.task.position - 1).put("SizeWebsiteToken", 0f);
        }
        task.task.parent.activity.adapter.notifyDataSetChanged();
        task.task.parent.activity.updateSizeText(task.task.parent.activity.sizeTextView);
        task.task.parent.activity.updateSizeText(task.task.parent.activity.sizeTextView);
    }
}
