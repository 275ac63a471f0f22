/*
 * Drives the history screen's multi-select action bar. It adds select-all and delete items, tells
 * them apart by title text, and edits the fragment's selectedPositions. After each change it
 * refreshes the history adapter so rows redraw their checkboxes. Delete animates the selected rows
 * away through the fragment's animation adapter, and ending the mode clears the selection and
 * leaves edit mode.
 */
package com.brabevik.imanga;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.brabevik.imanganew.R;

final class SelectionActionModeCallback implements ActionMode.Callback {
    final HistoryFragment owner;

    SelectionActionModeCallback(HistoryFragment historyFragment) {
        this.owner = historyFragment;
    }

    public boolean onCreateActionMode(ActionMode actionMode, final Menu menu) {
        menu.add(this.owner.getResources().getString(R.string.iselect_all)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(this.owner.getResources().getString(R.string.delete)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        EntranceAC.actionModeActive = true;
        return true;
    }

    public boolean onPrepareActionMode(ActionMode actionMode, final Menu menu) {
        return true;
    }

    public boolean onActionItemClicked(ActionMode actionMode, final MenuItem item) {
        // Items are matched by their shown title, compared case-insensitively with the string
        // resources, so the select-all item is found under whichever of its two titles it
        // currently shows.
        String title = (String) item.getTitle();
        if (title.equalsIgnoreCase(this.owner.getResources().getString(R.string.iselect_all))) {
            this.owner.selectedPositions.clear();
            // Selects every index of the shared history list; for example, 3 entries give 0, 1 and
            // 2.
            Integer position = Integer.valueOf(0);
            while (position.intValue() < com.brabevik.download.HistoryManager.getHistories().size()) {
                this.owner.selectedPositions.add(position);
                position = Integer.valueOf(position.intValue() + 1);
            }
            this.owner.historyAdapter.notifyDataSetChanged();
            // The same item now reads select-none, so the next tap clears the selection.
            item.setTitle(this.owner.getResources().getString(R.string.iselect_none));
            return true;
        } else if (title.equalsIgnoreCase(this.owner.getResources().getString(R.string.iselect_none))) {
            this.owner.selectedPositions.clear();
            this.owner.historyAdapter.notifyDataSetChanged();
            item.setTitle(this.owner.getResources().getString(R.string.iselect_all));
            return true;
        } else if (!title.equalsIgnoreCase(this.owner.getResources().getString(R.string.delete))) {
            return true;
        } else {
            // Selecting as many positions as there are entries marks the history as cleared.
            if (this.owner.selectedPositions.size() == com.brabevik.download.HistoryManager.getHistories().size()) {
                com.brabevik.download.HistoryManager.cleared = true;
            }
            this.owner.animationAdapter.animateDismiss(this.owner.selectedPositions);
            this.owner.selectedPositions.clear();
            // Flags the history as changed for cloud sync.
            com.brabevik.download.CloudSync.setHisChanged(true);
            return true;
        }
    }

    public void onDestroyActionMode(ActionMode actionMode) {
        this.owner.selectedPositions.clear();
        // Leaving edit mode makes rows show their last-read and date lines again once the adapter
        // refreshes.
        this.owner.editMode = false;
        if (this.owner.historyList != null) {
            this.owner.historyList.setFastScrollEnabled(true);
        }
        this.owner.historyAdapter.notifyDataSetChanged();
        EntranceAC.actionModeActive = false;
    }
}
