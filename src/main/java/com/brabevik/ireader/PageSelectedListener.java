/*
 * Reacts to each page change: updates the page UI, cancels any pending hideRunnable, sets
 * atFirstPage and atLastPage, and adjusts the bars by position. The last page calls
 * showToolbar(false), the first page calls showToolbar depending on whether the action bar is
 * showing and the toolbar flags, and middle pages hide visible controls.
 */
package com.brabevik.ireader;

import com.brabevik.imanga.EntranceAC;

class PageSelectedListener implements PageChangeCallback {

    private final MangaReader reader;

    PageSelectedListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onPageSelected(int po) {
        reader.updatePageUI(po);
        if(reader.hideHandler != null)
            reader.hideHandler.removeCallbacks(reader.hideRunnable);

        // The last-page check comes first, so a one-page chapter sets both flags here.
        if (po == reader.pageCount() - 1) {
            reader.atLastPage = true;

            if (po == 0) { // single image
                reader.atFirstPage = true;
            } else {
                reader.atFirstPage = false;
            }
            reader.showToolbar(false);
        } else if (po == 0) {
            if (reader.getSupportActionBar().isShowing()) {
                if (EntranceAC.toolbarEnabled && EntranceAC.toolbarAutoShow) {
                    reader.showToolbar(true);
                }
            } else {
                reader.showToolbar(false);
            }
            if (reader.pageCount() == 1) {
                reader.atLastPage = true;
            } else {
                reader.atLastPage = false;
            }
            reader.atFirstPage = true;
            reader.bringBannerToFront();
        } else {
            if (reader.getSupportActionBar().isShowing() || reader.bottomToolBar.isShown()) {
                reader.hideControls(false);
            }
            reader.atLastPage = false;
            reader.atFirstPage = false;
            reader.bringBannerToFront();
        }
    }
}
