package com.brabevik.imore;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Runs updateSource on a background thread, then dismisses the progress dialog on the UI thread.
 */
class UpdateDialogRunnable implements Runnable{

	final SourceListAdapter adapter;
	final int groupIndex;
	final int childIndex;
	final int index;
	final MaterialDialog dialog;

	UpdateDialogRunnable(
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
		adapter.activity.updateSource(groupIndex, childIndex, index);
		adapter.activity.runOnUiThread(new DismissDialogRunnable(this));
	}

}
