/*
 * Drives the bookmark screen's contextual action bar. It offers a select-all/select-none toggle
 * and a delete item, and both edit the activity's shared selectedPositions before redrawing
 * through its adapter. Delete passes the selection to the animation adapter's dismiss and then
 * empties it. Closing the mode clears the selection and turns editing off, so rows hide their
 * checkboxes on the next redraw.
 */
package com.brabevik.imanga;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.brabevik.imanganew.R;

final class BookmarkActionCallback implements ActionMode.Callback {
    final ManhuaBMark activity;

    BookmarkActionCallback(ManhuaBMark ac) {
        activity = ac;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(activity.getResources().getString(R.string.iselect_all)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(activity.getResources().getString(R.string.delete)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu never changes after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (activity.adapter == null) {
            return false;
        }
        // Items are told apart by title, so the toggle's current title decides whether it selects
        // all or none, matched case-insensitively.
        String menuItemText = (String) (item.getTitle());

        if (menuItemText.equalsIgnoreCase(activity.getResources().getString(R.string.iselect_all))) {
            activity.selectedPositions.clear();
            if (ManhuaDetailAC.readHistory != null) {
                // Adds one index per chapter in the static read history, so every bookmark row is
                // selected; with no history the selection stays empty.
                for (Integer index = 0; index < ManhuaDetailAC.readHistory.getChapters().size(); index++) {
                    activity.selectedPositions.add(index);
                }
            }
            activity.adapter.notifyDataSetChanged();
            // The title flips so the next tap on the same item undoes the selection.
            item.setTitle(activity.getResources().getString(R.string.iselect_none));
        } else if (menuItemText.equalsIgnoreCase(activity.getResources().getString(R.string.iselect_none))) {
                activity.selectedPositions.clear();
                activity.adapter.notifyDataSetChanged();
                item.setTitle(activity.getResources().getString(R.string.iselect_all));
        } else if (menuItemText.equalsIgnoreCase(activity.getResources().getString(R.string.delete))) {
            // The selected positions go to the dismiss animation before being cleared.
            activity.animationAdapter.animateDismiss(activity.selectedPositions);
            activity.selectedPositions.clear();
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        //清空已选择项列表
        activity.selectedPositions.clear();
        // With editing off, BookmarkAdapter shows indicators instead of checkboxes; the adapter
        // may still be null here, hence the check.
        activity.editing = false;
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
