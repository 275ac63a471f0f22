package com.brabevik.imanga;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that hands a view's touches to a fling detector; a fling calls one of the swipe
 * methods (FlingGestureListener). The screens that close with a swipe to the right override
 * onSwipeRight.
 */
public abstract class SwipeTouchListener implements View.OnTouchListener {
    final GestureDetector detector;

    public SwipeTouchListener(Context c) {
        detector = new GestureDetector(c, new FlingGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // The detector sees every touch; the view still gets them, so lists scroll and take taps.
        detector.onTouchEvent(e);
        return false;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
