/*
 * Handles the downloaded chapter page list. It decompresses the response, caches the raw bytes
 * under ch_URL, and on first load parses the page references and sets up the pager. An existing
 * non-empty page list is left untouched, so a repeat response does not rebuild the pager; failures
 * are ignored.
 */
package com.brabevik.ireader;

import com.brabevik.data.PageRefList;
import com.brabevik.download.FileStorage;
import com.brabevik.c.AdRemoval;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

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
        FileStorage.writeIndexBytes(reader, reader.ch_URL, responseBody);
        if(reader.imageList == null || reader.imageList.size() == 0) {
            reader.imageList = new PageRefList(html);
            // Layout detection runs only when isChinese is set and pageCutForced is not.
            if (!reader.pageCutForced && reader.isChinese) {
                reader.detectTwoPageLayout();
            }

            reader.setupPagerMode(reader.shouldCutPage(reader.imageList), true);

        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
