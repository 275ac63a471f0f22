/*
 * Handles the cancel button of the delete-confirmation dialog by telling the storage list adapter
 * to redraw, leaving mangaList as it was.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DeleteCancelListener implements MaterialDialog.SingleButtonCallback {
	final DeleteItemClickListener parent;

	DeleteCancelListener(DeleteItemClickListener dm) {
		this.parent = dm;
	}

	@Override
	public void onClick(MaterialDialog arg0,
			DialogAction arg1) {
		parent.activity.mangaAdapter.notifyDataSetChanged();
	}

}
