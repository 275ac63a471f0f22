package com.brabevik.ireader;

import android.view.View;

class TintPickerClickListener implements View.OnClickListener {
    final MangaReader reader;

    TintPickerClickListener(MangaReader reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View view) {
        // The wand button opens the page tint picker.
        reader.showColorPicker();
    }
}
