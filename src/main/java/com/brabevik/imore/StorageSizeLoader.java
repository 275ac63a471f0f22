package com.brabevik.imore;

import android.content.Context;

import com.brabevik.imanga.BackPressHandler;

/**
 * Handler whose refresh hook reloads the storage sizes.
 */
class StorageSizeLoader extends BackPressHandler {
    final OverallStorageManager activity;

    StorageSizeLoader(OverallStorageManager activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.closeActivity();
    }
}
