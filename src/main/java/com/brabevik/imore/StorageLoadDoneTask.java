/*
 * UI-thread end of StorageLoadTask. It hides the spinner, attaches the adapter once sizeItems is
 * filled, schedules the ad refresh and updates the size text.
 */
package com.brabevik.imore;

import android.view.View;

class StorageLoadDoneTask implements Runnable {
    final StorageLoadTask task;

    StorageLoadDoneTask(StorageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.progressBar.setVisibility(View.GONE);
        task.activity.listView.setAdapter(task.activity.adapter);
        task.activity.scheduleAdRefresh();
        task.activity.updateSizeText(task.activity.sizeTextView);
    }
}
