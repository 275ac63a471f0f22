/*
 * Page seek bar: dragging only updates the page text, and the jump happens when the touch ends.
 */
package com.brabevik.ireader;

import android.widget.SeekBar;

class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final MangaReader reader;

    PageSeekBarListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        int index = seekbar.getProgress();
        // Right-to-left pager mode mirrors the bar, so with 20 pages position 0 jumps to page 19.
        if (MangaReader.isToLeft && !reader.scrollMode) {
            index = reader.pageCount() - index - 1;
        }
        reader.scrollToPage(index);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (fromUser) {
            reader.updatePageText(progress);

        }
    }
}
