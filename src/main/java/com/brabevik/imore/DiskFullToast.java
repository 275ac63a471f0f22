/*
 * Shows a short disk-full-while-moving toast when PathMoveTask's copy fails, reaching the activity
 * and its resources through the move task's listener fragment.
 */
package com.brabevik.imore;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class DiskFullToast implements Runnable {
    final PathMoveTask moveTask;

    DiskFullToast(PathMoveTask moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        Toast.makeText(moveTask.moveListener.fragment.getActivity().getApplicationContext(),
                moveTask.moveListener.fragment.getResources().getString(R.string.new_disk_full_when_moving),
                Toast.LENGTH_SHORT).show();
    }
}
