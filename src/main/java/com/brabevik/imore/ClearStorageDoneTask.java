package com.brabevik.imore;

class ClearStorageDoneTask implements Runnable {
    final ClearStorageTask task;

    ClearStorageDoneTask(ClearStorageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
        // Runs on the UI thread after ClearStorageTask finished, so the cleared state is shown
        // only once deletion is done.
        task.storageManager.cacheSize = 0l;
        if (OverallStorageManager.sizeList != null) {
            // Stops one short of the end, so the last entry in sizeList keeps its size value.
            for (int i = 0; i < OverallStorageManager.sizeList.size() - 1; ++i) {
                OverallStorageManager.sizeList.get(i).put(
                        "SizeWebsiteToken", 0.0f);
            }
        }
        task.storageManager.adapter.notifyDataSetChanged();
        task.storageManager.refreshView();
    }
}
