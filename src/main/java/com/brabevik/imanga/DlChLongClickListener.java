/*
 * A long press toggles edit mode on the chapter list. Entering turns off fast scroll, starts the
 * support action mode and rebinds rows so checkboxes appear. Leaving turns fast scroll back on and
 * finishes the action mode.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;

class DlChLongClickListener implements AdapterView.OnItemLongClickListener {
    final DlChAc activity;

    DlChLongClickListener(DlChAc activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        activity.editMode = !activity.editMode;
        if (activity.editMode) {
            activity.listView.setFastScrollEnabled(false);
            activity.actionMode = activity.startSupportActionMode(
                    new DlChActionModeCallback(activity));
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.listView.setFastScrollEnabled(true);
            if (activity.actionMode != null) {
                activity.actionMode.finish();
            }
        }
        // Returning true consumes the press so no ordinary item click follows.
        return true;
    }
}
