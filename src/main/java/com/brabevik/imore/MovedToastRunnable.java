package com.brabevik.imore;

import android.widget.Toast;

import com.brabevik.imanganew.R;

/**
 * Always posted at the end of StorageMoveTask. It dismisses the progress dialog and shows the old and
 * new paths.
 */
class MovedToastRunnable implements Runnable {
	final StorageMoveTask task;

	MovedToastRunnable(StorageMoveTask storageMoveTask) {
		this.task = storageMoveTask;
	}

	@Override
	public void run() {
		task.dialog.dismiss();
		// moved_to_new_path must contain two placeholders, filled in order with the old path and
		// then the new one.
		String msg = String.format(
				task.mover.activity.getResources().getString(
						R.string.moved_to_new_path), task.mover.path, task.mover.newPath);
		Toast.makeText(task.mover.activity.getApplicationContext(),
				msg, Toast.LENGTH_LONG).show();
	}

}
