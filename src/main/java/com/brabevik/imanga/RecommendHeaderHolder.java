/*
 * Caches a section header's icon, title and more-link views so a recycled header skips its
 * lookups, and keeps the adapter that made it.
 */
package com.brabevik.imanga;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

public class RecommendHeaderHolder {
    IconTextView iconView;
    LinearLayout moreLayout;
    TextView titleView;
    final RecommendGridAdapter adapter;

    protected RecommendHeaderHolder(RecommendGridAdapter recommendGridAdapter) {
        this.adapter = recommendGridAdapter;
    }
}
