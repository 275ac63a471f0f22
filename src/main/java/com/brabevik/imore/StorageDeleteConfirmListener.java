/*
 * Positive-button callback of the storage delete prompt. It shows the manager's progress dialog
 * and runs StorageDeleteTask on a one-thread executor. The task reads the adjusted row position
 * and the manager through this listener.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class StorageDeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    final StorageDeleteItemClickListener parent;
    final int position;

    StorageDeleteConfirmListener(StorageDeleteItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction which) {
        MaterialDialog dialog = parent.activity.buildProgressDialog();
        ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(new StorageDeleteTask(this, dialog));
        mExecutor.shutdown();
    }
}
