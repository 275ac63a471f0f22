/*
 * Forwards one page's download progress to the reader: in scroll mode as a fraction to
 * setDownloadProgress, otherwise as a whole percent sent to the page view, if it exists.
 */
package com.brabevik.ireader;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class PageProgressListener implements ImageLoadingProgressListener {

    private final MangaReader reader;
    private final int pageIndex;

    PageProgressListener(MangaReader mr,int i) {
        this.reader = mr;
        this.pageIndex = i;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current,int total) {
        int i = pageIndex;
        // In two-page mode pageIndex counts pairs, so pair 4 reports on page 8.
        if(MangaReader.twoPageMode)
            i = pageIndex * 2;

        if(reader.scrollMode){
            reader.setDownloadProgress((float) current / (float) total, i);
        }else{
            int percent = (int)((float)current / (float)total * 100);
            ManhuaGestureImageRL gImg = reader.findPageView(i);
            if(gImg != null) {
                gImg.sendMessage(percent);
            }
        }

    }

}
