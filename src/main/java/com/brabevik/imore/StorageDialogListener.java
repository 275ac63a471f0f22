/*
 * Dialog button callback that calls openStoragePicker on the activity for whichever button it is
 * attached to.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class StorageDialogListener implements MaterialDialog.SingleButtonCallback {

	final SActivity activity;

	StorageDialogListener(SActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(MaterialDialog d, DialogAction which) {
		activity.openStoragePicker();
	}

}
