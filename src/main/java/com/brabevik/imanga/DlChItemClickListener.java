/*
 * In edit mode a row tap flips its checkbox and adds or removes the position in selectedPositions.
 * Outside edit mode it opens the chapter reader on the task at that position.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.brabevik.download.DownloadTask;
import com.brabevik.imanganew.R;

class DlChItemClickListener implements AdapterView.OnItemClickListener {
    final DlChAc activity;

    DlChItemClickListener(DlChAc activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Drops the list's own choice state and rebinds rows before any selection change.
        activity.listView.clearChoices();
        activity.adapter.notifyDataSetChanged();
        if (activity.editMode) {
            CheckBox checkBox = (CheckBox) arg1.findViewById(R.id.chCheckbox);
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                activity.selectedPositions.add(position);
            } else {
                // Boxing makes this remove the matching value; an int argument would remove by
                // index on a List.
                activity.selectedPositions.remove(Integer.valueOf(position));
            }
        } else {
            DownloadTask dt = (DownloadTask) activity.comic.getTasks().get(position);
            activity.startChapterReader(position, dt);
        }
    }
}
