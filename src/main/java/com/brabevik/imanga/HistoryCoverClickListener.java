/*
 * Opens the detail screen for one reading-history entry when its cover is tapped. It passes the
 * entry's link, name, cover, website and latest chapter as extras and starts the screen from the
 * owning history fragment.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.view.View;

import com.brabevik.download.ReadingEntry;
import com.brabevik.imanganew.R;

class HistoryCoverClickListener implements View.OnClickListener {
    final HistoryListAdapter adapter;
    final ReadingEntry manga;

    HistoryCoverClickListener(HistoryListAdapter historyListAdapter, ReadingEntry readingEntry) {
        this.adapter = historyListAdapter;
        this.manga = readingEntry;
    }

    public void onClick(View v) {
        Intent aIntent = new Intent();
        aIntent.setClass(this.adapter.owner.getActivity(), ManhuaDetailAC.class);
        aIntent.putExtra("mJLink", this.manga.getLink());
        aIntent.putExtra("name", this.manga.getName());
        aIntent.putExtra("cover", this.manga.getCover());
        aIntent.putExtra("websites", this.manga.getWebsite());
        aIntent.putExtra("latest", this.manga.getLatest());
        this.adapter.owner.startActivity(aIntent);
        // The slide-in transition is set right after startActivity so it applies to this launch.
        this.adapter.owner.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }
}
