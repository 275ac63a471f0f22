/*
 * Applies a tint picked in the color chooser: stores it in the static imageTintColor, recolors the
 * current pages and their neighbors, and saves the value to prefs.
 */
package com.brabevik.ireader;

import android.graphics.Color;

import com.brabevik.iviews.color.TintChangeCallback;

class TintChangeListener implements TintChangeCallback {

    private final MangaReader reader;

    TintChangeListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onTintChanged(int c) {
        // White is stored as 0.
        if(c == Color.WHITE){
            MangaReader.imageTintColor = 0;
        }else{
            MangaReader.imageTintColor = c;
        }

        int index;
        if(!reader.scrollMode){
            index = reader.currentIndexValue();
            // Page views are tagged with the real page index, which right-to-left mirrors.
            if (MangaReader.isToLeft)
                index = reader.pageCount() - index - 1;

            // Neighbors are recolored so pages already built beside the current one match; indexes
            // such as -1 are passed on as they are.
            reader.updatePageColor(index);
            reader.updatePageColor(index + 1);
            reader.updatePageColor(index - 1);
        } else {
            int fv = reader.layoutManager.findFirstVisibleItemPosition();
            int lv = reader.layoutManager.findLastVisibleItemPosition();
            // The range widens by one item each side: visible items 4 to 7 update 3 to 8, and a
            // first item of 0 stays 0.
            if(fv > 0){
                fv--;
            }
            for (index = fv; index <= lv + 1; index++) {
                reader.updateItemColor(index);
            }
        }

        reader.prefs.edit().putInt("imageTintColor", MangaReader.imageTintColor).commit();
    }
}
