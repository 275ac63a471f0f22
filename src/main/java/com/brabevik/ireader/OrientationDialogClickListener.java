package com.brabevik.ireader;

import android.view.View;

/**
 * Opens the screen orientation dialog when the lock-orientation button is clicked.
 */
class OrientationDialogClickListener implements View.OnClickListener {

    private final MangaReader reader;

    OrientationDialogClickListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onClick(View v) {
        reader.showOrientationDialog();
    }
}
