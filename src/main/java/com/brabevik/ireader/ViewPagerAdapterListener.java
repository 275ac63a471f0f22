/*
 * Callback receiving the previous and the new reader pager adapter.
 */
package com.brabevik.ireader;

interface ViewPagerAdapterListener {
    void onAdapterChanged(ReaderPagerAdapter oldAdapter, ReaderPagerAdapter newAdapter);
}
