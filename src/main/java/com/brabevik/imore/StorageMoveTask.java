/*
 * Moves the old storage folder to the new path on a background thread. It tries a rename first. If
 * the rename fails, it copies the folder recursively and deletes the source only if the copy
 * throws no IOException.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.FileStorage;

import java.io.File;
import java.io.IOException;

class StorageMoveTask implements Runnable {

	final StorageMoveConfirmListener mover;
	final MaterialDialog dialog;

	StorageMoveTask(StorageMoveConfirmListener storageMoveConfirmListener,
			MaterialDialog dialog2) {
		this.mover = storageMoveConfirmListener;
		this.dialog = dialog2;
	}

	@Override
	public void run() {
		boolean moveSucceed;
		File path = new File(mover.path);
		File newPath = new File(mover.newPath);
		moveSucceed = path.renameTo(newPath);

		if (!moveSucceed) {
			try {
				FileStorage.copyRecursive(path, newPath);
				moveSucceed = true;
			} catch (IOException e) {
				moveSucceed = false;
			}

			if (moveSucceed) {
				FileStorage.deleteRecursive(path);
			}else{
				// After a failed copy the old folder is kept, and this error toast is posted ahead
				// of the final one.
				mover.activity.runOnUiThread(new MoveErrorToast(this));
			}

		}
		mover.activity.runOnUiThread(new MovedToastRunnable(this));
	}

}
