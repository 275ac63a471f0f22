/*
 * Opens the detail screen for a download when its cover is tapped, passing the download's link,
 * name, cover, website and latest fields as intent extras, then applies a slide-in transition.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.view.View;

import com.brabevik.download.DownloadManager;
import com.brabevik.download.MangaDownload;
import com.brabevik.imanganew.R;
import com.safedk.android.utils.Logger;

class CoverClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final int position;

    CoverClickListener(DownloadListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Reads the item at click time from DownloadManager's list, using the position captured
        // when the row was bound.
        final MangaDownload currentItem = DownloadManager.getDownloads().get(position);
        Intent it = new Intent();
        it.setClass(adapter.fragment.getActivity(), ManhuaDetailAC.class);
        it.putExtra("mJLink", currentItem.getLink());
        it.putExtra("name", currentItem.getName());
        it.putExtra("cover", currentItem.getCoverUrl());
        it.putExtra("websites", currentItem.getWebsite());
        it.putExtra("latest", currentItem.getLatest());

        startActivityChecked(adapter.fragment, it);
        // Called after the start call so the transition applies to the detail screen being opened.
        adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.ifade_out);
    }

    /**
     * Logs a debug line, then starts the intent from the fragment; a null intent is dropped
     * without starting anything.
     */
    public static void startActivityChecked(DownloadFragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/ad;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
