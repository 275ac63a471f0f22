/*
 * Flips night mode when the day/night button is tapped, updates the button icon and label, and
 * persists the new state. Leaving night mode restores system brightness; entering it shows the
 * night overlay.
 */
package com.brabevik.ireader;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.brabevik.imanganew.R;

class DayNightToggleListener implements View.OnClickListener {

    private final MangaReader reader;
    /**
     * uD is the icon shown in day mode and mD the one shown in night mode, as onClick assigns
     * them.
     */
    private final Drawable uD;
    private final TextView bottomLabel;
    private final Drawable mD;

    DayNightToggleListener(MangaReader rd, Drawable uD, TextView bT, Drawable mD){
        this.reader = rd;
        this.uD = uD;
        this.bottomLabel = bT;
        this.mD = mD;
    }

    @Override
    public void onClick(View v) {
        reader.nightMode = !reader.nightMode;
        if (!reader.nightMode) {
            reader.iBrightnessModeBtn.setImageDrawable(uD);
            bottomLabel.setText(reader.getResources().getString(R.string.day));
            reader.restoreSystemBrightness();
        } else {
            reader.iBrightnessModeBtn.setImageDrawable(mD);
            bottomLabel.setText(reader.getResources().getString(R.string.night));
            reader.showNightOverlay();
        }
        reader.prefs.edit().putBoolean("night_mode_enabled", reader.nightMode).commit();
    }
}
