/*
 * Runs on the UI thread after PathMoveTask. It dismisses the move progress dialog and shows a long
 * toast whose format string is filled with the source path first and the target path second.
 */
package com.brabevik.imore;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class MovedToast implements Runnable {
    final PathMoveTask moveTask;

    MovedToast(PathMoveTask moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        moveTask.mMaterialDialog.dismiss();
        String toastTxt=String.format(moveTask.moveListener.fragment.getResources().getString(R.string.moved_to_new_path),
                moveTask.moveListener.sourcePath,moveTask.moveListener.targetPath);
        Toast.makeText(moveTask.moveListener.fragment.getActivity().getApplicationContext(),toastTxt,
                Toast.LENGTH_LONG).show();
    }
}
