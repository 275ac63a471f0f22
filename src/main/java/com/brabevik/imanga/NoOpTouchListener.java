/*
 * Touch listener that returns false for every event, so the list still handles all touches itself.
 */
package com.brabevik.imanga;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final TagDrawerFragment fragment;

    NoOpTouchListener(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
