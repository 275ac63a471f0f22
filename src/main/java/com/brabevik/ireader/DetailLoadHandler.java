/*
 * Handles the downloaded manga detail page: the response is decompressed, cached raw under jLink,
 * and parsed into MangaInfo. Only a non-empty result replaces ManhuaDetailAC.currentManga and
 * updates the chapter count and the index of the current chapter name; failures are ignored.
 */
package com.brabevik.ireader;

import com.brabevik.data.MangaInfo;
import com.brabevik.download.FileStorage;
import com.brabevik.imanga.ManhuaDetailAC;
import com.brabevik.c.AdRemoval;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class DetailLoadHandler extends AsyncHttpResponseHandler {

    private final MangaReader reader;

    DetailLoadHandler(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String html = AdRemoval.gunzipToString(responseBody);

        // The raw bytes are cached before parsing, so they are written even when parsing yields an
        // empty result.
        FileStorage.writeIndexBytes(reader,reader.jLink, responseBody);

        MangaInfo manga = new MangaInfo(html);

        if (!manga.isEmpty()) {
            ManhuaDetailAC.currentManga = manga;

            reader.ch_counter = ManhuaDetailAC.currentManga.getChapterCount();
            reader.chapterIndex = ManhuaDetailAC.currentManga.indexOfChapter(reader.ch_name)
;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
