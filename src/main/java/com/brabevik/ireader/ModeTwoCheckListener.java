package com.brabevik.ireader;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * When mode 2 is chosen in the open settings panel, applies it and unchecks the three other mode
 * buttons.
 */
class ModeTwoCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final MangaReader reader;
    private final RadioButton m3;
    private final RadioButton m1;
    private final RadioButton m2;

    ModeTwoCheckListener(MangaReader mr, RadioButton mode1, RadioButton mode2, RadioButton mode3){
        this.reader = mr;
        this.m1 = mode1;
        this.m2 = mode2;
        this.m3 = mode3;
    }

    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // Programmatic setChecked(false) calls reach here with isChecked false, so they are
        // ignored.
        if (isChecked && reader.popupW.isShowing()) {
            reader.setPageAnimAndSave(2);

            m1.setChecked(false);
            m2.setChecked(false);
            m3.setChecked(false);
        }
    }
}
