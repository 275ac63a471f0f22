/*
 * Handles the manga detail download for the detail screen. A non-empty response is cached and
 * parsed. If it holds any data, it replaces the shared currentManga, refreshes the chapter list
 * and hides the loading bar.
 */
package com.brabevik.imanga;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brabevik.imanganew.R;

import com.brabevik.data.MangaInfo;
import com.brabevik.download.FileStorage;
import com.brabevik.c.AdRemoval;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class MangaDetailResponseHandler extends AsyncHttpResponseHandler {
    final ManhuaDetailAC activity;

    MangaDetailResponseHandler(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onSuccess(int i, Header headers[], byte bytes[]) {
        String text = AdRemoval.gunzipToString(bytes);
        if (!TextUtils.isEmpty(text) && activity != null) {
            // The raw response bytes are cached, not the unzipped text, keyed by the detail link.
            FileStorage.writeIndexBytes(activity, activity.detailLink, bytes);
            MangaInfo manga = new MangaInfo(text);
            boolean flag;
            // flag is true when a manga object exists but holds no data yet, the first-load case.
            if (ManhuaDetailAC.currentManga != null && ManhuaDetailAC.currentManga.isEmpty()) {
                flag = true;
            } else {
                flag = false;
            }
            if (flag) {
                activity.checkAutoRead();
            }
            if (!manga.isEmpty()) {
                if (!flag) {
                    // On a refresh, the old and new manga are compared here, before currentManga
                    // is replaced, because the old one is still needed.
                    activity.selectedNames = activity.diffKeys(ManhuaDetailAC.currentManga, manga);
                }
                ManhuaDetailAC.currentManga = manga;
                activity.recyclerView.setAdapter(activity.adapter);
                activity.refreshList();
                activity.loadingBar.setVisibility(View.GONE);
                // A non-empty new cover is copied onto the favorite and history entries when it
                // differs from theirs.
                if (!TextUtils.isEmpty(ManhuaDetailAC.currentManga.cover)) {
                    if (ManhuaDetailAC.favoriteItem != null && !ManhuaDetailAC.currentManga.cover.equals(ManhuaDetailAC.favoriteItem.getCover())) {
                        ManhuaDetailAC.favoriteItem.setCover(ManhuaDetailAC.currentManga.cover);
                    }
                    if (ManhuaDetailAC.readHistory != null && !ManhuaDetailAC.currentManga.cover.equals(ManhuaDetailAC.readHistory.getCover())) {
                        ManhuaDetailAC.readHistory.setCover(ManhuaDetailAC.currentManga.cover);
                    }
                }
                // Runs only after currentManga holds the new data.
                activity.loadDownloadedIndexes();
            }
        }
    }

    @Override
    public void onFailure(int i, Header headers[], byte bytes[], Throwable throwable) {
        // The loading bar is hidden and the error told only when nothing was loaded (no cached
        // copy). If content is already shown, a failed refresh leaves it as it is.
        if (ManhuaDetailAC.currentManga != null && ManhuaDetailAC.currentManga.isEmpty() && activity != null) {
            activity.loadingBar.setVisibility(View.GONE);
            Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
        }
    }
}
