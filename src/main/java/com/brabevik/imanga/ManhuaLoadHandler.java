/*
 * Handles the HTTP response for one manga index page requested for a DisplayHelper. On success it
 * gunzips the bytes, stores them under the url, parses a MangaList, and appends or replaces the
 * fragment's list, then refreshes the view. On failure it falls back to the stored index only when
 * no list is loaded yet. It shows a network-error toast otherwise, or when the fallback is empty.
 * Whenever the fragment is still attached, both loading indicators end up hidden.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.Toast;

import com.brabevik.download.FileStorage;
import com.brabevik.data.MangaList;
import com.brabevik.imanganew.R;
import com.brabevik.c.AdRemoval;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class ManhuaLoadHandler extends AsyncHttpResponseHandler {
    final DisplayHelper fragment;
    final String url;
    /**
     * True discards the current list; false appends the new page when a list already exists.
     */
    final boolean replaceData;
    final boolean showResult;

    ManhuaLoadHandler(DisplayHelper fragment, String url, boolean replaceData, boolean showResult) {
        this.fragment = fragment;
        this.url = url;
        this.replaceData = replaceData;
        this.showResult = showResult;
    }

    @Override
    public void onSuccess(int status, Header[] headers, byte[] responseBytes) {
        // A null result counts as a network error: nothing is stored or parsed.
        String response = AdRemoval.gunzipToString(responseBytes);
        if (response != null) {
            if (fragment.getActivity() != null) {
                // The received bytes are stored under the request url, where onFailure reads them
                // back with readIndexText.
                FileStorage.writeIndexBytes(fragment.getActivity(), url, responseBytes);
            }
            MangaList ml = new MangaList(response);
            // nextLink is overwritten even when appending, so the next load continues from this
            // page.
            fragment.nextLink = ml.nextLink;
            // With no list loaded yet, the new list is taken as is even when replaceData is false.
            if (fragment.mangaList != null && !replaceData) {
                fragment.mangaList.addAll(ml);
            } else {
                fragment.mangaList = ml;
            }
            fragment.refreshView(showResult);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources()
                    .getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
        // Runs after both branches, so a failed decode does not leave a spinner showing.
        fragment.loadingIndicator.setVisibility(View.GONE);
        fragment.moreIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        // A detached fragment returns before anything is touched, leaving the indicators as they
        // are.
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.mangaList == null) {
            // First load offline: the list is null, so it is rebuilt from the stored index, and an
            // empty result still brings the toast.
            fragment.mangaList = new MangaList(FileStorage.readIndexText(fragment.getActivity(), url));
            fragment.nextLink = fragment.mangaList.nextLink;
            if (fragment.mangaList.isEmpty()) {
                Toast.makeText(fragment.getActivity(), fragment.getResources()
                        .getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // An already loaded list stays on screen; only the toast is shown.
            Toast.makeText(fragment.getActivity(), fragment.getResources()
                    .getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
        fragment.refreshView(showResult);
        fragment.loadingIndicator.setVisibility(View.GONE);
        fragment.moreIndicator.setVisibility(View.GONE);
    }
}
