package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;

import com.brabevik.imanganew.R;

/**
 * Shows progress of database creation, and unlocks navigation once status code 2 arrives.
 */
class DbCreateStatusReceiver extends BroadcastReceiver {
    final EntranceAC activity;
    final ActionBar actionBar;

    DbCreateStatusReceiver(EntranceAC activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which is handled like a begin notice.
        int statusCode = intent.getIntExtra(
                "createDBStatus", 0);
        // Called before every status branch, including code 2 and unknown codes.
        de.b.a.a.a.d_2.a();
        switch (statusCode) {
            case 0:
                de.b.a.a.a.i mAttr = new de.b.a.a.a.k()
                        .a(-13388315).a();
                de.b.a.a.a.a_2 cAttr = new de.b.a.a.a.c_2()
                        .a(-1)
                        .a();
                de.b.a.a.a.d_2.a(
                        this.activity,
                        this.activity.getResources().getString(
                                R.string.creat_db_begin)
                                + " "
                                + SharedApplication
                                .getCurrentWebsite(),
                        mAttr).a(cAttr).b();
                break;
            case 1:
                de.b.a.a.a.d_2.a(
                        this.activity,
                        this.activity.getResources()
                                .getString(R.string.creat_db_done),
                        de.b.a.a.a.i.b).b();
                break;
            case 2:
                // Menu items may not exist yet if the options menu has not been created, so each
                // is null-checked.
                if (this.activity.primaryMenuItem != null)
                    this.activity.primaryMenuItem.setVisible(true);
                if (this.activity.secondaryMenuItem != null)
                    this.activity.secondaryMenuItem.setVisible(true);
                // Re-enables dragging of the sliding menu from the content area.
                this.activity.getSlidingMenu().setTouchModeAbove(1);
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setDisplayUseLogoEnabled(false);
                this.actionBar.setHomeButtonEnabled(true);
                break;
            case -1:
                de.b.a.a.a.d_2.a(
                        this.activity,
                        this.activity.getResources()
                                .getString(R.string.creat_db_fail),
                        de.b.a.a.a.i.a).b();
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
