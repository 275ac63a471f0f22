/*
 * Background work for one confirmed delete: it removes the chapter folder found from mangaName and
 * the row's name, waits one second, then posts DeleteDoneTask to the UI thread.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.FileStorage;

import java.io.File;

class DeleteMangaTask implements Runnable {

	final DeleteConfirmListener parent;
	final MaterialDialog dialog;

	DeleteMangaTask(DeleteConfirmListener deleteConfirmListener,
			MaterialDialog progressDialog) {
		parent = deleteConfirmListener;
		this.dialog = progressDialog;

	}

	@Override
	public void run() {
		// delete the manga folder
		if (parent.parent.activity.mangaList.size() > parent.position) {
			// Runs only while the saved position is still within mangaList.
			File dir = new File(FileStorage.getComicDir(parent.parent.mangaName, parent.name, parent.parent.activity.getApplicationContext()));
			FileStorage.deleteRecursive(dir);
		}
		
		try {
			// The pause delays the done step by at least one second, even after a fast delete.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// finish on the UI thread
		parent.parent.activity.runOnUiThread(new DeleteDoneTask(this));
	}

}
