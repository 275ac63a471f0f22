/*
 * Flips the show-info switch on a checked text view, saves it under showInfoInReader, and shows or
 * hides the reader's info layout to match.
 */
package com.brabevik.ireader;

import android.view.View;
import android.widget.CheckedTextView;

class ShowInfoToggleListener implements View.OnClickListener{
    final MangaReader reader;

    ShowInfoToggleListener(MangaReader reader){
        this.reader = reader;
    }
    @Override
    public void onClick(View v) {
        CheckedTextView tv = (CheckedTextView) v;
        tv.toggle();
        // The check state is read after toggle() flips it, so it is the new value.
        reader.showInfo = tv.isChecked();
        reader.prefs.edit().putBoolean("showInfoInReader", reader.showInfo).commit();
        if (!reader.showInfo) {
            reader.infoLL.setVisibility(View.GONE);
        } else {
            reader.infoLL.setVisibility(View.VISIBLE);
        }
    }
}
