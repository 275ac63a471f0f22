/*
 * TagDrawerFragment registers this for "tagDataChanged"; each broadcast makes the fragment refresh
 * its list adapters on the UI thread.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TagChangeReceiver extends BroadcastReceiver {
    final TagDrawerFragment fragment;

    TagChangeReceiver(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.refreshAdapters();
    }
}
