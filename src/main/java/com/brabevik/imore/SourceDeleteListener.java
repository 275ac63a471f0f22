/*
 * Click listener that holds one source name, fixed when the row was bound, and passes it to the
 * activity's deleteSource on each click.
 */
package com.brabevik.imore;

import android.view.View;

class SourceDeleteListener implements View.OnClickListener {
    final SourceListAdapter adapter;
    final String sourceName;

    SourceDeleteListener(SourceListAdapter adapter, String sourceName) {
        this.adapter = adapter;
        this.sourceName = sourceName;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.deleteSource(sourceName);
    }
}
