package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the cancel button; refreshing the adapter redraws the list with its unchanged rows.
 */
class DeleteCancelListener implements MaterialDialog.SingleButtonCallback {
	final DeleteItemClickListener parent;

	DeleteCancelListener(DeleteItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(MaterialDialog dialog,
			DialogAction which) {
		parent.activity.mangaAdapter.notifyDataSetChanged();
	}

}
