package com.brabevik.ireader;

import android.view.View;

/**
 * Toggles the action bar when clicked.
 */
class ActionClickListener implements View.OnClickListener {

    private final MangaReader reader;

    ActionClickListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onClick(View arg0) {
        reader.showOrientationDialog();
    }
}
