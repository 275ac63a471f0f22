/*
 * Dialog button callback that starts moving downloads from the old path to the new one: it shows a
 * progress dialog, then hands this listener and that dialog to a StorageMoveTask on a background
 * thread.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.imanganew.R;
import com.brabevik.c.ThemeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class StorageMoveConfirmListener implements MaterialDialog.SingleButtonCallback {

	final SActivity activity;
	final String path;
	final String newPath;

	StorageMoveConfirmListener(SActivity activity, String path, String newPath) {
		this.activity = activity;
		this.path = path;
		this.newPath = newPath;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		MaterialDialog dialog1 = new MaterialDialog.Builder(
				activity).theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
				.title(R.string.moving_manga_download).content(
						R.string.moving_manga_download_msg)
				.progress(true, 0).cancelable(false).show();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new StorageMoveTask(this, dialog1));
		// shutdown lets the submitted task finish and then ends the executor's only thread; no
		// further tasks are accepted.
		executor.shutdown();
	}

}
