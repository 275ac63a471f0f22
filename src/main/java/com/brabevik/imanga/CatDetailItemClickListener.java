package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped item, ignoring taps while the activity is closing.
 */
class CatDetailItemClickListener implements AdapterView.OnItemClickListener {
    final CatDetailAC activity;

    CatDetailItemClickListener(CatDetailAC activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps made while the activity is closing are dropped, not queued.
        if (activity.isClosing)
            return;

        activity.openManhua(position);
    }
}
