/*
 * Opens the chapter tapped in the chapter list, closes the popup holding the list, and refreshes
 * the list adapter after the chapter changes.
 */
package com.brabevik.ireader;

import android.view.View;
import android.widget.AdapterView;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {

    private final MangaReader reader;

    ChapterItemClickListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!MangaReader.isLocal) {
            reader.chapterIndex = position;
        } else {
            // Local chapters are listed in reverse, so with 10 chapters row 0 maps to index 9.
            reader.chapterIndex = reader.ch_counter - position - 1;
        }

        if (reader.popupW != null) {
            reader.popupW.dismiss();
        }

        reader.openChapter(reader.chapterIndex);


        reader.chapterAdapter.notifyDataSetChanged();
    }
}
