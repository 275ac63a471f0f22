/*
 * Flips the double-tap zoom switch on a checked text view, saves it in preferences and copies it
 * into the two image libraries' static double-tap flags.
 */
package com.brabevik.ireader;

import android.view.View;
import android.widget.CheckedTextView;

import com.polites.android.GestureImageView;

class DoubleTapToggleListener implements View.OnClickListener{

    final MangaReader reader;
    DoubleTapToggleListener(MangaReader reader){
        this.reader = reader;
    }
    @Override
    public void onClick(View v) {
        CheckedTextView tv = (CheckedTextView) v;
        tv.toggle();
        reader.tapZoomOn = tv.isChecked();
        reader.prefs.edit().putBoolean("doubleTapZomm", reader.tapZoomOn).commit();
        // PageAdapter's double-tap listener reads the PhotoView flag on each double tap, so the
        // change applies without rebinding.
        uk.co.senab.photoview.PhotoViewSettings.doubleTapZoom = GestureImageView.doubleTapZoom = reader.tapZoomOn;
    }
}
