/*
 * Positive-button callback of the storage tip dialog: it opens the folder picker without recording
 * the tip as shown, so the tip appears again on the next tap.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class StoragePickerListener implements MaterialDialog.SingleButtonCallback {
	final StorageSettingsFragment fragment;

	StoragePickerListener(StorageSettingsFragment storageSettingsFragment) {
		this.fragment = storageSettingsFragment;
	}

	@Override
	public void onClick(MaterialDialog arg0, DialogAction arg1) {
		fragment.openStoragePicker();
	}

}
