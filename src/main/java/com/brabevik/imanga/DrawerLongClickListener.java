/*
 * Long-press handler for the tag drawer list that does nothing and returns false, leaving each
 * long press unconsumed.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;

class DrawerLongClickListener implements AdapterView.OnItemLongClickListener {
    final TagDrawerFragment fragment;

    DrawerLongClickListener(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
