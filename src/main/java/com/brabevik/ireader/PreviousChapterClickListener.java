/*
 * Picks the chapter as the animated previous button does, without the animation: isToLeft true
 * opens the previous chapter, false the next.
 */
package com.brabevik.ireader;

import android.view.View;

class PreviousChapterClickListener implements View.OnClickListener {
    final MangaReader reader;

    PreviousChapterClickListener(MangaReader reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View view) {
        if (MangaReader.isToLeft) reader.goPreviousChapter();
        else reader.goNextChapter(false);
    }
}
