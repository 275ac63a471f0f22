package com.brabevik.imore;

/**
 * Checking isShowing avoids dismissing a dialog that is already closed.
 */
class DismissDialogRunnable implements Runnable {
	final UpdateDialogRunnable task;

	DismissDialogRunnable(UpdateDialogRunnable updateDialogRunnable) {
		task = updateDialogRunnable;
	}

	@Override
	public void run() {
		if(task.dialog.isShowing()){
			task.dialog.dismiss();
		}
	}

}
