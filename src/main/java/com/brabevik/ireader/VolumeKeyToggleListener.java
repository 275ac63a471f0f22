/*
 * Flips the volume-key switch on a checked text view, stores it on the reader and saves it under
 * the volumnKeyOn preference key.
 */
package com.brabevik.ireader;

import android.view.View;
import android.widget.CheckedTextView;

class VolumeKeyToggleListener implements View.OnClickListener{

    final MangaReader reader;
    VolumeKeyToggleListener(MangaReader reader){
        this.reader = reader;
    }
    @Override
    public void onClick(View v) {
        CheckedTextView tv = (CheckedTextView) v;
        tv.toggle();
        reader.volumeKeyOn = tv.isChecked();
        reader.prefs.edit().putBoolean("volumnKeyOn", reader.volumeKeyOn).commit();
    }
}
