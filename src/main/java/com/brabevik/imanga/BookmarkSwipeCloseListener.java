/*
 * On a right swipe, sets isClosing so that bookmark item clicks are ignored, finishes the activity
 * and slides it out to the right.
 */
package com.brabevik.imanga;

import android.content.Context;

import com.brabevik.imanganew.R;

class BookmarkSwipeCloseListener extends SwipeTouchListener {
    final ManhuaBMark activity;


    BookmarkSwipeCloseListener(ManhuaBMark ac, Context c) {
        super(c);
        activity = ac;
    }

    @Override
    public void onSwipeRight() {
        activity.isClosing = true;
        activity.finish();
        // 翻页过渡动画
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
