/*
 * Long-press handler installed while all tags are shown; it returns false, so the long press is
 * left unconsumed.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;

class FavLongClickListener implements AdapterView.OnItemLongClickListener {
    final TagDrawerFragment fragment;

    FavLongClickListener(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
