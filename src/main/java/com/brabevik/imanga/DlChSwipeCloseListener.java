/*
 * A right swipe closes the chapter download activity, setting its finishing flag first and sliding
 * it out to the right with no enter animation.
 */
package com.brabevik.imanga;

import android.content.Context;

import com.brabevik.imanganew.R;

class DlChSwipeCloseListener extends SwipeTouchListener {
    final DlChAc activity;

    DlChSwipeCloseListener(DlChAc activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.finishing = true;
        activity.finish();
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
