package com.brabevik.imore;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.FileStorage;

import java.io.File;
import java.io.IOException;

/**
 * Background job that moves a folder and then reports back through toasts posted to the UI thread.
 */
class PathMoveTask implements Runnable {
    final PathMoveListener moveListener;
    final MaterialDialog mMaterialDialog;

    PathMoveTask(PathMoveListener moveListener, MaterialDialog mMaterialDialog) {
        this.moveListener = moveListener;
        this.mMaterialDialog = mMaterialDialog;
    }

    @Override
    public void run() {
        File source=new File(moveListener.sourcePath);
        File target=new File(moveListener.targetPath);

        // fall back to copy and delete when a plain rename is not possible
        if (!source.renameTo(target)){
            // This only matters when the rename fails; a successful copy deletes the source, and a
            // failed copy leaves it in place.
            boolean isSuccess=true;
            try {
                FileStorage.copyRecursive(source,target);
            } catch (IOException e) {
                isSuccess=false;
            }

            if (isSuccess) {
                FileStorage.deleteRecursive(source);
            }else{
                // A copy failure shows the disk-full toast, but execution still falls through to
                // the moved toast below.
                Activity activity = moveListener.fragment.getActivity();
                if (activity != null) activity.runOnUiThread(new DiskFullToast(this));
            }
        }
        // This runs on every path, so the progress dialog is dismissed. A screen left during the
        // move leaves the fragment without an activity; the dialog went with the old one.
        Activity activity = moveListener.fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new MovedToast(this));
    }
}
