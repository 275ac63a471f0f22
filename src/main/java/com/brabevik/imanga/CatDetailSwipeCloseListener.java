/*
 * On a right swipe, marks the category detail screen as closing, finishes it and slides it out
 * right with no enter animation.
 */
package com.brabevik.imanga;

import android.content.Context;

import com.brabevik.imanganew.R;

class CatDetailSwipeCloseListener extends SwipeTouchListener {
    final CatDetailAC activity;

    CatDetailSwipeCloseListener(CatDetailAC ac, Context c) {
        super(c);
        activity = ac;
    }

    @Override
    public void onSwipeRight() {
        activity.isClosing = true;
        activity.finish();
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
