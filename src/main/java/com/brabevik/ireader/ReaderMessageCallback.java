/*
 * Handler callback for reader messages. what 0 loads a banner ad when the network is up and
 * shouldShowAd agrees; what 1 marks the swipe guide as shown in default preferences. Every
 * message, including null, is reported as handled.
 */
package com.brabevik.ireader;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.brabevik.imanga.SharedApplication;
import com.brabevik.c.NetworkUtil;

class ReaderMessageCallback implements Handler.Callback {

    private final MangaReader reader;

    ReaderMessageCallback(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg == null)
            return true;
        if (msg.what == 0) {
            if (NetworkUtil.isNetworkAvailable(reader.getApplicationContext())
                    && reader.shouldShowAd()) {
                reader.adUtil.loadBannerAd(reader, reader.readerRL, SharedApplication.getSiteConfig().getBannerType());

            }

        } else if(msg.what == 1){
            // A true adsClickAlertHasNotShown in reader.prefs skips the step; the guide flag lives
            // in the default preferences, not in reader.prefs.
            if(reader.prefs.getBoolean("adsClickAlertHasNotShown", false))
                return true;
            final SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(reader.getApplicationContext());
            boolean swipHasShown = preferences.getBoolean("swipGuidHasShown", false);
            if(swipHasShown)
                return true;
            else
                preferences.edit().putBoolean("swipGuidHasShown", true).commit();
        }
        return true;
    }
}
