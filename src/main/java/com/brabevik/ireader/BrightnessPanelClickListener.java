package com.brabevik.ireader;

import android.view.View;

/**
 * Opens the brightness panel when the brightness button is clicked.
 */
class BrightnessPanelClickListener implements View.OnClickListener {

    private final MangaReader reader;

    BrightnessPanelClickListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onClick(View v) {
        reader.showBrightnessPanel();
    }
}
