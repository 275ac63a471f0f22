/*
 * Turns a grid cell tap into the fragment's manga detail screen, passing the flat position for the
 * fragment to map to section and column.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendFragment fragment;

    RecommendItemClickListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.openMangaDetail(position);
    }
}
