/*
 * Exposes the page-width fraction through a public pageWidth method that delegates to
 * getPageWidth, so subclass overrides still apply.
 */
package com.brabevik.ireader;

import androidx.viewpager.widget.PagerAdapter;

public abstract class ReaderPagerAdapter extends PagerAdapter {
    @Override
    public float getPageWidth(int aPosition) {
        return super.getPageWidth(aPosition);
    }

    public float pageWidth(int aPosition) {
        return getPageWidth(aPosition);
    }
}
