/*
 * Registered for "willSwitchWebsite": it reloads the favourite tags for the current website, then
 * refreshes the fragment's adapters on the UI thread.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TagDrawerSwitchReceiver extends BroadcastReceiver {
    final TagDrawerFragment fragment;

    TagDrawerSwitchReceiver(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.loadFavTags();
        this.fragment.refreshAdapters();
    }
}
