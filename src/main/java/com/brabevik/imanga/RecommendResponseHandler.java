/*
 * Handles the network reply for the recommend catalog. A reply that unzips and parses to a
 * non-empty list is cached under the request link, replaces the shared catalog and is shown in the
 * grid. A failure hides the spinner and shows a network error toast.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.Toast;

import com.brabevik.data.CategoryList;
import com.brabevik.download.FileStorage;
import com.brabevik.imanganew.R;
import com.brabevik.c.AdRemoval;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class RecommendResponseHandler extends AsyncHttpResponseHandler {
    final RecommendFragment fragment;
    final String cacheKey;

    RecommendResponseHandler(RecommendFragment recommendFragment, String str) {
        this.fragment = recommendFragment;
        this.cacheKey = str;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.fragment.progressBar.setVisibility(View.GONE);
        // Uses the application context so the toast can be shown even when the fragment has no
        // activity.
        Toast.makeText(SharedApplication.appContext, SharedApplication.appContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String resultStr = AdRemoval.gunzipToString(responseBody);
        if (resultStr != null) {
            CategoryList list = new CategoryList(resultStr);
            // A reply that is undecodable or empty leaves the current catalog and the spinner as
            // they were.
            if (!list.isEmpty()) {
                if (this.fragment.getActivity() != null) {
                    // The reply bytes are stored as received, under the same key loadMangaList
                    // reads.
                    FileStorage.writeIndexBytes(this.fragment.getActivity(), this.cacheKey, responseBody);
                }
                RecommendFragment.catalog = list;
                this.fragment.itemCount = list.getTotalMangaCount();
                // Attaches the adapter if the cache was empty; otherwise it just refreshes the
                // adapter.
                if (this.fragment.gridView.getAdapter() != null) {
                    this.fragment.gridAdapter.notifyDataSetChanged();
                } else {
                    this.fragment.gridView.setAdapter(this.fragment.gridAdapter);
                }
                this.fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
