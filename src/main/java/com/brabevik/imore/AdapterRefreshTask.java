/*
 * Runnable posted by CacheScanTask that redraws the scan activity's list adapter, and does nothing
 * when that adapter does not exist yet.
 */
package com.brabevik.imore;

class AdapterRefreshTask implements Runnable {
    final CacheScanTask task;

    AdapterRefreshTask(CacheScanTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.adapter != null)
            task.activity.adapter.notifyDataSetChanged();
    }
}
