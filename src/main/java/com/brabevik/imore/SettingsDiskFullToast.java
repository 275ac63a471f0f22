/*
 * Shows a short disk-full-while-moving toast for the Settings screen when MoveSettingsTask's copy
 * fails; that task posts it to the UI thread.
 */
package com.brabevik.imore;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class SettingsDiskFullToast implements Runnable {
    final MoveSettingsTask moveTask;

    SettingsDiskFullToast(MoveSettingsTask moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        Toast.makeText(moveTask.listener.settings.getApplicationContext(),
                moveTask.listener.settings.getResources().getString(R.string.new_disk_full_when_moving),
                Toast.LENGTH_SHORT).show();
    }
}
