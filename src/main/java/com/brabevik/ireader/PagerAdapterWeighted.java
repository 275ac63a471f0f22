/*
 * Base adapter with no pages and no view matches, and a width and weight of 1 for every position;
 * MangaPagerAdapter overrides the count and view match.
 */
package com.brabevik.ireader;

import android.view.View;

public class PagerAdapterWeighted extends ReaderPagerAdapter {
	@Override
	public float getPageWidth(int position) {
		return 1.f;
	}
	
	@Override
	public int getCount() {
		return 0;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return false;
	}
	
	public float getPageWeight(int position) {
		return 1.f;
	}
}
