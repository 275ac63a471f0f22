/*
 * Reacts to battery-change broadcasts by turning the reported level into a percentage and pushing
 * it, with a matching color, into the reader's battery_progress widget.
 */
package com.brabevik.ireader;

import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.content.Context;
import android.content.Intent;

import com.mattyork.colours.Colour;

/**
 * Updates the battery indicator. At 14% or below it takes the Colour.dangerColor() color, and above that it is
 * drawn white.
 */
class BatteryReceiver extends BroadcastReceiver {
    final MangaReader reader;

    BatteryReceiver(MangaReader mangaReader) {
        this.reader = mangaReader;
    }

    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
            int level = intent.getIntExtra("level", 0);
            // The level is converted to an integer percentage of scale, and a missing scale extra
            // counts as 100. Example: level 7 of scale 50 gives 700 / 50 = 14, which still takes
            // the low-battery color.
            int percent = (level * 100) / intent.getIntExtra("scale", 100);
            // If the widget does not exist yet, the whole update is dropped for this broadcast.
            if (this.reader.battery_progress != null) {
                int progress;
                if (percent <= 14) {
                    progress = 1;
                } else {
                    progress = 0;
                }
                if (progress != 0) {
                    this.reader.battery_progress.setFinishedStrokeColor(Colour.dangerColor());
                    this.reader.battery_progress.setTextColor(Colour.dangerColor());
                } else {
                    this.reader.battery_progress.setFinishedStrokeColor(Color.WHITE);
                    this.reader.battery_progress.setTextColor(Color.WHITE);
                }
                this.reader.battery_progress.setProgress(percent);
            }
        }
    }
}
