/*
 * A linear layout manager that makes RecyclerView lay out a fixed amount of extra space beyond the
 * visible area, so pages ahead are bound before they scroll in.
 */
package com.brabevik.ireader;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ExtraSpaceLayoutManager extends LinearLayoutManager{
    final MangaReader reader;
    final int extraSpace;
    ExtraSpaceLayoutManager(
            MangaReader reader, Context context,
            int spaceNumberToPreLoad){
        super(context);
        this.reader = reader;
        extraSpace = spaceNumberToPreLoad;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraSpace;
    }
}
