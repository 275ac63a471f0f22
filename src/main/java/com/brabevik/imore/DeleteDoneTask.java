/*
 * Runs on the UI thread after the folder delete: it closes the progress dialog, sets the row's
 * stored size to zero, redraws the list and shows a short done toast.
 */
package com.brabevik.imore;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class DeleteDoneTask implements Runnable {
	final DeleteMangaTask task;

	DeleteDoneTask(DeleteMangaTask deleteMangaTask) {
		this.task = deleteMangaTask;
	}

	@Override
	public void run() {
		task.dialog.dismiss();
		// A Float is stored because StorageDetailAdapter casts this value to Float.
		task.parent.parent.activity.mangaList.get(task.parent.position).put(
				"SizeMangaToken", 0.0f);
		task.parent.parent.activity.mangaAdapter
				.notifyDataSetChanged();
		Toast.makeText(
				task.parent.parent.activity.getApplicationContext(),
				task.parent.parent.activity.getResources().getString(
						R.string.delete_done), Toast.LENGTH_SHORT)
				.show();
	}

}
