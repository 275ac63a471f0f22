/*
 * Handles the don't-show-again button of the storage tip: it opens the folder picker and records
 * choseStorageTipShown, so later taps open the picker directly.
 */
package com.brabevik.imore;

import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class FragmentStorageTipConfirmListener implements MaterialDialog.SingleButtonCallback {
	final StorageSettingsFragment fragment;
	final SharedPreferences preferences;

	FragmentStorageTipConfirmListener(StorageSettingsFragment storageSettingsFragment,
			SharedPreferences prefs) {
		this.fragment = storageSettingsFragment;
		this.preferences = prefs;
	}

	@Override
	public void onClick(MaterialDialog arg0, DialogAction arg1) {
		fragment.openStoragePicker();
		preferences.edit().putBoolean("choseStorageTipShown", true).commit();
	}

}
