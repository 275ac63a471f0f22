/*
 * Runs the selection action mode of the chapter download list. It adds a select toggle and a
 * delete item, and routes their clicks into the activity's selectedPositions, its adapter and its
 * delete dialog. The select item's title doubles as its state, flipping between the select-all and
 * select-none strings on each click. Ending the mode clears the selection, leaves edit mode and
 * turns fast scrolling back on.
 */
package com.brabevik.imanga;

import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.brabevik.imanganew.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

final class DlChActionModeCallback implements ActionMode.Callback {
    final DlChAc activity;

    DlChActionModeCallback(DlChAc activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The select item is kept on the activity so its title can be swapped later.
        activity.selectAllItem = menu.add(activity.getResources().
                getString(R.string.iselect_all));
        // Both items always show in the action bar.
        activity.selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem delete = menu.add(activity.getResources().getString(R.string.delete));
        delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Icons are attached only below Honeycomb; on later releases no icon is set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            activity.selectAllItem.setIcon(
                    new IconDrawable(activity, IoniconsIcons.ion_android_checkbox_outline_blank
                    ).colorRes(R.color.white).actionBarSize().alpha(200));
            delete.setIcon(
                    new IconDrawable(activity, IoniconsIcons.ion_ios_trash
                    ).colorRes(R.color.white).actionBarSize().alpha(200));
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Items are told apart by their current title, compared case-insensitively against the
        // resource strings.
        String o = (String) item.getTitle();
        if (o.equalsIgnoreCase(
                activity.getResources().getString(R.string.iselect_all))) {
            // Clearing first keeps indices from being added twice; with 3 tasks the selection
            // becomes 0, 1 and 2.
            activity.selectedPositions.clear();
            int i = 0;
            while (i < activity.comic.getTasks().size()) {
                activity.selectedPositions.add(i++);
            }
            // Rebinds every row so each checkbox shows the new selection.
            activity.adapter.notifyDataSetChanged();
            item.setTitle(activity.getResources().getString(R.string.iselect_none));
        } else if (o.equalsIgnoreCase(
                activity.getResources().getString(R.string.iselect_none))) {
            activity.selectedPositions.clear();
            activity.adapter.notifyDataSetChanged();
            item.setTitle(activity.getResources().getString(R.string.iselect_all));
        } else if (o.equalsIgnoreCase(
                activity.getResources().getString(R.string.delete))) {
            // Deletes only when something is selected and the comic exists.
            if (activity.selectedPositions.size() > 0 && activity.comic != null) {
                activity.showDeleteDialog();
            }
        }
        // Every click is reported as handled, including a title that matches none of the three
        // strings.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing and leaving edit mode before the rebind makes rows redraw unchecked, with
        // checkboxes hidden.
        activity.selectedPositions.clear();
        activity.editMode = false;
        activity.adapter.notifyDataSetChanged();
        if (activity.listView != null) {
            activity.listView.setFastScrollEnabled(true);
        }
    }


}
