/*
 * Posted to the UI thread when StorageMoveTask could neither rename nor copy the folder; it shows
 * the short new_disk_full_when_moving toast.
 */
package com.brabevik.imore;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class MoveErrorToast implements Runnable {
	final StorageMoveTask moveTask;

	MoveErrorToast(StorageMoveTask storageMoveTask) {
		this.moveTask = storageMoveTask;
	}

	@Override
	public void run() {
		Toast.makeText(
				moveTask.mover.activity.getApplicationContext(),
				moveTask.mover.activity.getResources().getString(
						R.string.new_disk_full_when_moving), Toast.LENGTH_SHORT).show();
	}

}
