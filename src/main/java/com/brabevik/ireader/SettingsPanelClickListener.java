/*
 * Opens the reader's settings panel on a click; it keeps no state besides the reader.
 */
package com.brabevik.ireader;

import android.view.View;

class SettingsPanelClickListener implements View.OnClickListener {
    final MangaReader reader;

    SettingsPanelClickListener(MangaReader reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View view) {
        reader.showSettingsPanel();

    }
}
