/*
 * Makes the same chapter choice as the animated next button, without the animation: isToLeft false
 * opens the previous chapter, true the next.
 */
package com.brabevik.ireader;

import android.view.View;

class NextChapterClickListener implements View.OnClickListener {
    final MangaReader reader;

    NextChapterClickListener(MangaReader reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View view) {
        if (!MangaReader.isToLeft) reader.goPreviousChapter();
        else reader.goNextChapter(false);
    }
}
