/*
 * Broadcast receiver for favorite updates. It refills the fragment's adapter when its list is
 * empty and queues a rebind on the UI thread.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabevik.download.FavoriteManager;

class FavoriteUpdateReceiver extends BroadcastReceiver {
    final FavoriteFragment fragment;

    FavoriteUpdateReceiver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.adapter != null) {
            // Skipped when the fragment's adapter is null, as onDestroy leaves it; refills only an
            // empty list.
            if (fragment.adapter.mangaList.size() == 0)
                fragment.adapter.replaceItems(FavoriteManager.getItems());

            fragment.getActivity().runOnUiThread(new NotifyAdapterTask(this));
        }
    }
}
