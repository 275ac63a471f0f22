/*
 * Saves the checkbox state as the default shared preference "dlDeleteImagesAswell" on every
 * toggle. commit() writes it synchronously before returning.
 */
package com.brabevik.imanga;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class ChapterDeleteImagesCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DlChAc activity;

    ChapterDeleteImagesCheckListener(DlChAc activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.
                getDefaultSharedPreferences(activity).
                edit().putBoolean("dlDeleteImagesAswell", isChecked).
                commit();
    }

}
