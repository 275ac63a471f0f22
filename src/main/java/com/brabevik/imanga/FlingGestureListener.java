/*
 * Turns fling gestures into swipe calls on the given listener, picking the axis with the larger
 * movement.
 */
package com.brabevik.imanga;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeTouchListener navigator;

    FlingGestureListener(SwipeTouchListener navigator) {
        this.navigator = navigator;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true for the down event lets the gesture detector keep tracking the gesture,
        // so onFling can fire.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Example: a move of -150 px in x and 40 px in y counts as horizontal, and with an x
            // speed above 100 it calls onSwipeLeft. A distance or speed of 100 or less on the
            // chosen axis does nothing.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        navigator.onSwipeRight();
                    } else {
                        navigator.onSwipeLeft();
                    }
                }
            } else {
                if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if (diffY > 0) {
                        navigator.onSwipeDown();
                    } else {
                        navigator.onSwipeUp();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fling is reported as not consumed even when a swipe was dispatched.
        return false;
    }
}
