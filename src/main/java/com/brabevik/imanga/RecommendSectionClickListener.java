/*
 * Opens the detail screen for one recommend section when its header's more link is tapped, using
 * the section number captured at bind time.
 */
package com.brabevik.imanga;

import android.view.View;

class RecommendSectionClickListener implements View.OnClickListener {
    final RecommendGridAdapter adapter;
    final int sectionId;

    RecommendSectionClickListener(RecommendGridAdapter recommendGridAdapter, int i) {
        this.adapter = recommendGridAdapter;
        this.sectionId = i;
    }

    public void onClick(View v) {
        this.adapter.fragment.openSectionDetail(this.sectionId);
    }
}
