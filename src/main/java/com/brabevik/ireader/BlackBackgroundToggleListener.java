/*
 * Handles taps on the black-background option in the manga reader. It flips the checked view,
 * saves the choice to the static flag and to preferences, then repaints the reader background and,
 * outside scroll mode, the current page.
 */
package com.brabevik.ireader;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;

class BlackBackgroundToggleListener implements View.OnClickListener {
    final MangaReader reader;

    BlackBackgroundToggleListener(MangaReader readerActivity) {
        this.reader = readerActivity;
    }

    @Override
    public void onClick(View view) {
        CheckedTextView checkedTextView = (CheckedTextView) view;
        checkedTextView.toggle();
        MangaReader.blackBackground = checkedTextView.isChecked();
        this.reader.prefs.edit().putBoolean("blackBackground", MangaReader.blackBackground).commit();
        // When unchecked, the tint color is used, and a tint of 0 becomes white; Color.BLACK is
        // never 0, so it never hits that fallback.
        int color = MangaReader.blackBackground ? Color.BLACK : MangaReader.imageTintColor;
        if (color == 0) {
            color = Color.WHITE;
        }
        if (!this.reader.scrollMode) {
            ManhuaGestureImageRL pageView = this.reader.findPageView(this.reader.currentIndexValue());
            if (pageView != null) {
                pageView.imageView.setBackgroundColor(color);
                pageView.setBackgroundColor(color);
            }
        }
        this.reader.readerRL.setBackgroundColor(color);
    }
}
