package com.brabevik.ireader;

import android.view.View;

/**
 * Toggles immersive mode when clicked.
 */
class ControlClickListener implements View.OnClickListener {

    private final MangaReader reader;

    ControlClickListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onClick(View arg0) {
        reader.showBrightnessPanel();
    }
}
