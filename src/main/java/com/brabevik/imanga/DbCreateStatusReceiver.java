/*
 * Reacts to broadcasts about creating the site database by reading an integer status from the
 * intent and updating the entrance activity's UI. Status 0 shows a lasting progress message naming
 * the current website, 1 shows a confirmation and -1 an alert. Status 2 shows the menu items,
 * enables full-screen sliding-menu swipes and turns on the action bar's home-as-up button. Other
 * values change nothing beyond clearing messages.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;

import com.brabevik.imanganew.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class DbCreateStatusReceiver extends BroadcastReceiver {
    final EntranceAC activity;
    final ActionBar actionBar;

    DbCreateStatusReceiver(EntranceAC activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, so a broadcast without a status is treated as the start
        // message.
        int statusCode = intent.getIntExtra(
                "createDBStatus", 0);
        // Clearing first removes the infinite-duration start message once any later status
        // arrives; without it that message would stay on screen.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        switch (statusCode) {
            case 0:
                de.keyboardsurfer.android.widget.crouton.Style style = new de.keyboardsurfer.android.widget.crouton.Style.Builder()
                        .setBackgroundColorValue(de.keyboardsurfer.android.widget.crouton.Style.holoBlueLight).build();
                // Infinite duration keeps the start message up until the next broadcast cancels
                // it.
                de.keyboardsurfer.android.widget.crouton.Configuration config = new de.keyboardsurfer.android.widget.crouton.Configuration.Builder()
                        .setDuration(de.keyboardsurfer.android.widget.crouton.Configuration.DURATION_INFINITE)
                        .build();
                de.keyboardsurfer.android.widget.crouton.Crouton.makeText(
                        this.activity,
                        this.activity.getResources().getString(
                                R.string.creat_db_begin)
                                + " "
                                + SharedApplication
                                .getCurrentWebsite(),
                        style).setConfiguration(config).show();
                break;
            case 1:
                de.keyboardsurfer.android.widget.crouton.Crouton.makeText(
                        this.activity,
                        this.activity.getResources()
                                .getString(R.string.creat_db_done),
                        de.keyboardsurfer.android.widget.crouton.Style.CONFIRM).show();
                break;
            case 2:
                // Each menu item is shown only if it is set; the sliding menu and action bar are
                // used without such checks.
                if (this.activity.primaryMenuItem != null)
                    this.activity.primaryMenuItem.setVisible(true);
                if (this.activity.secondaryMenuItem != null)
                    this.activity.secondaryMenuItem.setVisible(true);
                this.activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setDisplayUseLogoEnabled(false);
                this.actionBar.setHomeButtonEnabled(true);
                break;
            case -1:
                de.keyboardsurfer.android.widget.crouton.Crouton.makeText(
                        this.activity,
                        this.activity.getResources()
                                .getString(R.string.creat_db_fail),
                        de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
                break;
            default:
                break;
        }
    }
}
