/*
 * Moves a folder for the Settings screen, first by a rename and, when that fails, by a recursive
 * copy followed by deleting the source. A failed copy posts a disk-full toast. SettingsMovedToast
 * is posted at the end on every path, and it also dismisses the progress dialog.
 */
package com.brabevik.imore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.FileStorage;

import java.io.File;
import java.io.IOException;

class MoveSettingsTask implements Runnable {
    final MoveSettingsListener listener;
    final MaterialDialog progressDialog;

    MoveSettingsTask(MoveSettingsListener listener, MaterialDialog mMaterialDialog) {
        this.listener = listener;
        this.progressDialog = mMaterialDialog;
    }

    @Override
    public void run() {
        File source=new File(listener.sourcePath);
        File target=new File(listener.targetPath);

        // fall back to copy and delete when a plain rename is not possible
        if (!source.renameTo(target)){
            boolean isSuccess=true;
            try {
                FileStorage.copyRecursive(source,target);
            } catch (IOException e) {
                isSuccess=false;
            }

            if (isSuccess) {
                // The source is deleted only after the whole copy succeeded, so a failed copy
                // leaves the original files in place.
                FileStorage.deleteRecursive(source);
            }else{
                listener.settings.runOnUiThread(new SettingsDiskFullToast(this));
            }
        }
        listener.settings.runOnUiThread(new SettingsMovedToast(this));
    }
}
