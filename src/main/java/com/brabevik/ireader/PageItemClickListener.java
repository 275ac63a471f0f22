/*
 * Jumps to the page tapped in the page grid and closes the popup holding it.
 */
package com.brabevik.ireader;

import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements AdapterView.OnItemClickListener {

    private final MangaReader reader;

    PageItemClickListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In two-page mode each item is a pair, so item 3 means page 6; right-to-left pager mode
        // then mirrors it, turning 6 of 10 pages into 3.
        int index = MangaReader.twoPageMode ? position * 2 : position;
        if (MangaReader.isToLeft && !reader.scrollMode) {
            index = reader.pageCount() - index - 1;
        }
        reader.scrollToPage(index);

        if (reader.popupW != null) {
            reader.popupW.dismiss();
        }


    }
}
