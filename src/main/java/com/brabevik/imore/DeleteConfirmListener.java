/*
 * Handles the confirm button of the delete-confirmation dialog. It shows a spinner dialog and
 * hands a DeleteMangaTask, which owns that dialog, to a background thread. The task later reads
 * position and name from this listener, so both must stay those of the tapped row.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
	final DeleteItemClickListener parent;
	final int position;
	final String name;

	DeleteConfirmListener(DeleteItemClickListener deleteItemClickListener,
			int position2, String msn) {
		this.parent = deleteItemClickListener;
		this.position = position2;
		this.name = msn;
	}

	@Override
	public void onClick(MaterialDialog arg0,
			DialogAction arg1) {
        	MaterialDialog progressDialog = new MaterialDialog.Builder(parent.activity)
        			.theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
        			.title(R.string.deleting)
        			.content(R.string.waiting_pls)
        			.progress(true,0)
        			.cancelable(false)
        			.show();

            // Each confirmation creates a new executor, shut down once the task is handed over, so
            // its thread ends after the delete.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new DeleteMangaTask(this, progressDialog));
            executor.shutdown();

	}

}
