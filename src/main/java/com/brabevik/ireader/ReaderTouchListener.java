/*
 * Feeds each touch on its view to the reader's gesture detector and consumes the touch by
 * returning true.
 */
package com.brabevik.ireader;

import android.view.MotionEvent;
import android.view.View;

class ReaderTouchListener implements View.OnTouchListener {
    final MangaReader reader;

    ReaderTouchListener(MangaReader reader) {
        this.reader = reader;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        reader.gestureDetector.onTouchEvent(event);
        return true;
    }
}
