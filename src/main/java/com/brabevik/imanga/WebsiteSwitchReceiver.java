/*
 * Switches the app's active website when a broadcast arrives, passing its switchToWebsiteName
 * extra to the shared application.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WebsiteSwitchReceiver extends BroadcastReceiver {
    final EntranceAC activity;
    final SharedApplication application;

    WebsiteSwitchReceiver(EntranceAC activity, SharedApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without that extra yields null, which is passed on unchanged.
        String websiteName = intent
                .getStringExtra("switchToWebsiteName");
        application.switchWebsite(websiteName);
    }
}
