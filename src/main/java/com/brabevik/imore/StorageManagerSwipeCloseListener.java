package com.brabevik.imore;

import android.content.Context;

import com.brabevik.imanga.SwipeTouchListener;

/**
 * On a swipe to the right this closes the storage overview.
 */
class StorageManagerSwipeCloseListener extends SwipeTouchListener {
    final OverallStorageManager activity;

    StorageManagerSwipeCloseListener(OverallStorageManager activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.closeActivity();
    }
}
