/*
 * Confirm-button callback that hands the path given at construction to
 * SharedApplication.switchStorage, which switches storage on the user's confirm.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.imanga.SharedApplication;

class ManhuaSwitchConfirmListener implements MaterialDialog.SingleButtonCallback {
	final ManhuaSSManagerAC activity;
	final String path;
	ManhuaSwitchConfirmListener(ManhuaSSManagerAC a, String p) {
		this.activity = a;
		this.path = p;
	}

	@Override
	public void onClick(MaterialDialog arg0, DialogAction arg1) {
		SharedApplication.switchStorage(path);
	}

}
