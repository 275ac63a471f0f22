package com.brabevik.ireader;

import com.brabevik.imanga.EntranceAC;

/**
 * Updates reader state and bar visibility when the pager settles on a page.
 */
class PageSelectedListener implements PageChangeCallback {

    private final MangaReader reader;

    PageSelectedListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onPageSelected(int po) {
        reader.updatePageState(po);
        if(reader.timer != null)
            reader.timer.cancel();
        if (reader.pageHolder.pager != null && reader.pageHolder.pager.scrollState != null
                && reader.pageHolder.pager.scrollState.isActive()) {
            int scrollPosition = reader.pageHolder.pager.scrollState.position;
        }

        // The last page also counts as first when it is the only page.
        if (po == reader.pageCount() - 1) {
            reader.atLastPage = true;

            if (po == 0) { // single image
                reader.atFirstPage = true;
            } else {
                reader.atFirstPage = false;
            }
            MangaReader.setToolbarVisible(reader, false);
        } else if (po == 0) {
            // At page 0, bars are shown only if the action bar is already up and both toolbar
            // settings are enabled.
            if (reader.getSupportActionBar().isShowing()) {
                if (EntranceAC.toolbarEnabled && EntranceAC.toolbarAutoShow) {
                    MangaReader.setBarsVisible(reader, true);
                }
            } else {
                MangaReader.setToolbarVisible(reader, false);
            }
            if (reader.pageCount() == 1) {
                reader.atLastPage = true;
            } else {
                reader.atLastPage = false;
            }
            reader.atFirstPage = true;
            reader.refreshReader();
        } else {
            // Middle pages hide any bars that are visible.
            if (reader.getSupportActionBar().isShowing() || reader.controlBar.isShown()) {
                MangaReader.setBarsVisible(reader, false);
            }
            reader.atLastPage = false;
            reader.atFirstPage = false;
            reader.refreshReader();
        }
    }
}
