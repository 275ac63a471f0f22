/*
 * Runs refresh on the activity held by a SwitchDoneTask.
 */
package com.brabevik.imore;

class RefreshRunnable implements Runnable {
	final SwitchDoneTask task;

	RefreshRunnable(SwitchDoneTask switchDoneTask) {
		this.task = switchDoneTask;
	}

	@Override
	public void run() {
		task.activity.refresh();
		
	}

}
