/*
 * Toggles whether the reader follows system brightness. It flips the stored preference rather than
 * the in-memory flag, then syncs both the field and the checkbox to the new value.
 */
package com.brabevik.ireader;

import android.view.View;
import android.widget.CheckBox;

class BrightnessSystemToggleListener implements View.OnClickListener {

    private final MangaReader reader;
    private final CheckBox checkBox;

    BrightnessSystemToggleListener(MangaReader mr, CheckBox cb){
        this.reader = mr;
        this.checkBox = cb;
    }

    @Override
    public void onClick(View v) {
        reader.useSystemBrightness = reader.prefs.getBoolean("useBrightnessSystem", false);
        reader.useSystemBrightness = !reader.useSystemBrightness;
        reader.prefs.edit().putBoolean("useBrightnessSystem", reader.useSystemBrightness).commit();
        checkBox.setChecked(reader.useSystemBrightness);
        // Saved brightness is reapplied only outside night mode.
        if (!reader.nightMode)
            reader.applySavedBrightness();

    }
}
