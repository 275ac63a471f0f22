package com.brabevik.ireader;

import android.view.View;

class ReaderBackClickListener implements View.OnClickListener {
    final MangaReader reader;

    ReaderBackClickListener(MangaReader reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View view) {
        // The wand button opens the page tint picker.
        reader.showColorPicker();
    }
}
