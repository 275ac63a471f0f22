/*
 * Caches one grid cell's container, cover, latest label and name views so a recycled cell skips
 * its lookups.
 */
package com.brabevik.imanga;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RecommendItemHolder {
    RelativeLayout container;
    ImageView coverView;
    TextView latestView;
    TextView nameView;
    final RecommendGridAdapter adapter;

    protected RecommendItemHolder(RecommendGridAdapter recommendGridAdapter) {
        this.adapter = recommendGridAdapter;
    }
}
