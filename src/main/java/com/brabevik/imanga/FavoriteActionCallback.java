/*
 * Drives the favorites grid's contextual action mode, which offers a single remove-all item.
 * Choosing it opens a themed confirmation dialog whose positive button, RemoveAllConfirmCallback,
 * clears the favorites. The global EntranceAC.actionModeActive flag is set while the mode is open.
 * Closing the mode resets the flag, leaves edit mode and redraws the grid.
 */
package com.brabevik.imanga;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;

final class FavoriteActionCallback implements ActionMode.Callback {
    final FavoriteFragment page;

    FavoriteActionCallback(FavoriteFragment p) {
        page = p;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(page.getResources().getString(R.string.remove_all)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The flag is static on EntranceAC, so code outside this page can see that the mode is
        // open; onDestroyActionMode clears it.
        EntranceAC.actionModeActive = true;
        return true;
    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu never changes after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // The item is recognised by its title, compared case-insensitively.
        if (((String) item.getTitle()).equalsIgnoreCase(page.getResources().getString(R.string.remove_all))) {
            // The resulting text becomes the dialog's title.
            String confirmMsg = String.format(page.getResources().getString(R.string.confirm_delete_all_favorite));

            com.afollestad.materialdialogs.Theme theme = ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT;
            new com.afollestad.materialdialogs.MaterialDialog.Builder(page.getActivity())
                    .theme(theme)
                    .title(confirmMsg)
                    .positiveText(page.getResources().getString(R.string.confirm))
                    .negativeText(page.getResources().getString(R.string.cancel))
                    .onPositive(new RemoveAllConfirmCallback(this))
                    .canceledOnTouchOutside(true)
                    .show();
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // editMode is turned off before the notify, so the cells redraw in normal mode.
        page.editMode = false;
        EntranceAC.actionModeActive = false;
        page.adapter.notifyDataSetChanged();
    }

}
