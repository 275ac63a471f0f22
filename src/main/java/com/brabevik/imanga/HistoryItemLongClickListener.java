/*
 * Toggles the history list's edit mode on each long press, starting the selection action mode on
 * entry and finishing it on exit.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryFragment fragment;

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        fragment.editMode ^= true;
        if (fragment.editMode) {
            // Fast scroll is off while editing and is turned back on when leaving edit mode.
            fragment.historyList.setFastScrollEnabled(false);
            fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(new SelectionActionModeCallback(fragment));
            fragment.historyAdapter.notifyDataSetChanged();
        } else {
            fragment.historyList.setFastScrollEnabled(true);
            if (fragment.actionMode != null) {
                fragment.actionMode.finish();
            }
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    HistoryItemLongClickListener(HistoryFragment historyFragment) {
        fragment = historyFragment;
    }
}
