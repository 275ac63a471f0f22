/*
 * Handles taps in the detail screen's chapter grid. In edit mode a tap toggles that chapter's
 * selection; otherwise it opens the reader at that chapter with the total chapter count.
 */
package com.brabevik.imanga;

import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.brabevik.imanganew.R;

class ChapterButtonClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener {
    final ManhuaDetailAC activity;

    ChapterButtonClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        BootstrapButton chapterButton = (BootstrapButton) view.findViewById(R.id.chBtn);
        // Taps before the manga is loaded, or at positions at or beyond the activity's chapter
        // count, do nothing.
        if (ManhuaDetailAC.currentManga == null || activity.getChapterCount() <= position)
            return;

        // The activity maps the grid position to a chapter index, so the two need not be equal.
        int index = activity.getChapterIndex(position);

        String chapterName = ManhuaDetailAC.currentManga.getChapterName(index);
        if (activity.editMode) {
            activity.toggleChapterSelection(chapterButton, index, chapterName);
        } else {
            int totalCh = ManhuaDetailAC.currentManga.getChapterCount();
            String chapterLink = ManhuaDetailAC.currentManga.getChapterLink(index);
            int startPg = 0;
            if (ManhuaDetailAC.readHistory != null) {
                // Reading starts at the history's stored page only for the chapter last read; any
                // other chapter starts at page 0.
                if (chapterName != null && chapterName.equals(ManhuaDetailAC.readHistory.getCurrentChapter())) {
                    startPg = ManhuaDetailAC.readHistory.getPageCount();
                }
            }
            activity.openReader(chapterLink, chapterName, startPg, index, totalCh);
        }
    }
}
