/*
 * Completes a download deletion on the UI thread after DeleteFilesRunnable has removed the
 * folders: closes the progress dialog, removes the selected entries from the adapter, clears the
 * selection and shows a toast.
 */
package com.brabevik.imanga;

import android.widget.Toast;

import com.brabevik.imanganew.R;

class DeleteFilesDoneRunnable implements Runnable {

    final DeleteFilesRunnable parent;

    public void run() {
        parent.progressDialog.dismiss();
        parent.owner.fragment.downloadAdapter.removeSelected(parent.owner.fragment.selectedPositions);
        parent.owner.fragment.selectedPositions.clear();
        Toast.makeText(parent.owner.fragment.getActivity().getApplicationContext(), parent.owner.fragment.getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();
    }

    DeleteFilesDoneRunnable(DeleteFilesRunnable runnable) {
        parent = runnable;
    }
}
