package com.brabevik.ireader;

import com.brabevik.data.PageRefList;
import com.brabevik.download.FileStorage;
import com.brabevik.c.AdRemoval;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Handles the downloaded chapter page list: caches it and opens the chapter if no pages are loaded
 * yet.
 */
class ChapterListLoadHandler extends AsyncHttpResponseHandler {

    private final MangaReader reader;

    ChapterListLoadHandler(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String html = AdRemoval.gunzipToString(responseBody);

        if (html == null || reader == null) {
            return;
        }
        FileStorage.writeIndexBytes(reader, reader.chapterUrl, responseBody);
        // Only fills an empty list, so a late response cannot replace pages already shown.
        if(reader.pageRefs == null || reader.pageRefs.size() == 0) {
            reader.pageRefs = new PageRefList(html);
            if (!reader.preloadBusy && reader.preloadEnabled) {
                reader.prepareChapters();
            }

            // Runs regardless of whether chapter preparation was started above.
            MangaReader.openChapterAt(reader, MangaReader.findRefIndex(reader, reader.pageRefs), true);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
