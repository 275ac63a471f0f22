/*
 * Popup menu listener: the share item shares the manga, and every other item reports it. It always
 * returns true, marking the click as handled.
 */
package com.brabevik.imanga;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.brabevik.imanganew.R;

class ShareMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PopupMenuClickListener listener;

    ShareMenuItemListener(PopupMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.shareManga) {
            listener.activity.shareManga();
        } else {
            listener.activity.reportManga();
        }

        return true;
    }
}
