/*
 * Closes a SourceSwitchTask's progress dialog on the UI thread, and only if it is still showing.
 */
package com.brabevik.imore;

class DismissDialogRunnable implements Runnable {
	final SourceSwitchTask task;

	DismissDialogRunnable(SourceSwitchTask switchTask) {
		task = switchTask;
	}

	@Override
	public void run() {
		if(task.dialog.isShowing()){
			task.dialog.dismiss();
		}
	}

}
