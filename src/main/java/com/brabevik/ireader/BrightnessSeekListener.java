/*
 * Drives the brightness slider in one of two ways chosen by reader.nightMode: by day it sets
 * screen brightness, by night the alpha of the dark overlay. Values apply live while dragging and
 * are saved only when the touch ends.
 */
package com.brabevik.ireader;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final MangaReader reader;

    BrightnessSeekListener(MangaReader rd){
        this.reader = rd;
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (!reader.nightMode) {
            reader.prefs.edit().putInt("brightnessFloatValue", progress).commit();
        } else {
            // Progress 40 is stored here as 0.4f, whereas the day branch stores the raw 40.
            reader.prefs.edit().putFloat("night_mode_alpha", progress / 100f).commit();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!reader.nightMode) {
            reader.setBrightness(progress / 100f, true);
        } else {
            reader.setOverlayAlpha(progress / 100f);

        }

    }
}
