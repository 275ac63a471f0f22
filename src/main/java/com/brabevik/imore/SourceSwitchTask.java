/*
 * Carries one source switch: the group, child and flat index chosen in SourceListAdapter, plus the
 * progress dialog, which is closed through DismissDialogRunnable only after switchSource returns.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Runs switchSource on a background thread, then dismisses the progress dialog on the UI thread.
 */
class SourceSwitchTask implements Runnable{

	final SourceListAdapter adapter;
	final int groupIndex;
	final int childIndex;
	final int index;
	final MaterialDialog dialog;

	SourceSwitchTask(
			SourceListAdapter sourceListAdapter, int groupIndex,
			int childIndex, int index, MaterialDialog progressDialog) {
				this.adapter = sourceListAdapter;
				this.groupIndex = groupIndex;
				this.childIndex = childIndex;
				this.index = index;
				this.dialog = progressDialog;
	}

	@Override
	public void run() {
		// The worker thread blocks here until the switch is done.
		adapter.activity.switchSource(groupIndex, childIndex, index);
		adapter.activity.runOnUiThread(new DismissDialogRunnable(this));
	}

}
