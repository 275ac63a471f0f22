package com.brabevik.imore;

import android.content.Context;

import com.brabevik.imanga.BackPressHandler;

/**
 * On a swipe to the right this closes the storage overview.
 */
class StorageManagerSwipeCloseListener extends BackPressHandler {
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
