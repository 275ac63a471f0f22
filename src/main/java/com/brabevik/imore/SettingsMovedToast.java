/*
 * Final UI-thread step of MoveSettingsTask. It dismisses the progress dialog and shows a long
 * toast built from moved_to_new_path, filled with the source path first and the target path
 * second.
 */
package com.brabevik.imore;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class SettingsMovedToast implements Runnable {
    final MoveSettingsTask moveTask;

    SettingsMovedToast(MoveSettingsTask moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        moveTask.progressDialog.dismiss();
        String toastTxt=String.format(moveTask.listener.settings.getResources().getString(R.string.moved_to_new_path),
                moveTask.listener.sourcePath,moveTask.listener.targetPath);
        Toast.makeText(moveTask.listener.settings.getApplicationContext(),toastTxt,
                Toast.LENGTH_LONG).show();
    }
}
