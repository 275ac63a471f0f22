/*
 * Runnable that asks the reader to maybe show an ad, but only if the network is available when it
 * runs.
 */
package com.brabevik.ireader;

import com.brabevik.c.NetworkUtil;

class NetworkAdsTask implements Runnable {

    private final MangaReader reader;

    NetworkAdsTask(MangaReader mr) {
        this.reader = mr;
    }

    @Override
    public void run() {
        if (NetworkUtil.isNetworkAvailable(reader.getApplicationContext())) {
            reader.maybeShowAd();
        }
    }
}
