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
        reader.showInfoInReader = tv.isChecked();
        reader.preferences.edit().putBoolean("showInfoInReader", reader.showInfoInReader).commit();
        // The info view is hidden or shown right away to match the new setting.
        if (!reader.showInfoInReader) {
            reader.infoView.setVisibility(View.GONE);
        } else {
            reader.infoView.setVisibility(View.VISIBLE);
        }
    }
}
