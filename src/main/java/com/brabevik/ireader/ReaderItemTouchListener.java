/*
 * Lets the reader's gesture detector see every touch on the page list without taking it: each
 * intercepted event goes to the detector, and returning false leaves scrolling and child touches
 * to RecyclerView, so this listener's onTouchEvent never receives events.
 */
package com.brabevik.ireader;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

class ReaderItemTouchListener implements RecyclerView.OnItemTouchListener {
    final MangaReader reader;
    final GestureDetectorCompat gestureDetector;

    ReaderItemTouchListener(MangaReader reader,GestureDetectorCompat gestureDetector) {
        this.reader = reader;

        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);

        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
