/*
 * Dialog callback that opens the storage picker, then sets choseStorageTipShown to true with a
 * synchronous commit; this is the same key Settings.onPreferenceClick reads to skip its tip.
 */
package com.brabevik.imore;

import android.content.SharedPreferences;

class StorageTipConfirmListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

	final SActivity activity;
	final SharedPreferences preferences;

	StorageTipConfirmListener(SActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog,
			com.afollestad.materialdialogs.DialogAction which) {
		activity.openStoragePicker();
		preferences.edit().putBoolean("choseStorageTipShown", true).commit();
	}

}
