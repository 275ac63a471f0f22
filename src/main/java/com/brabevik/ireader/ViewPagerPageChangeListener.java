/*
 * Callbacks for a ViewPager's scroll state changes, page selection and scroll progress.
 */
package com.brabevik.ireader;

public interface ViewPagerPageChangeListener {
	void onPageScrollStateChanged(int state);
	
	void onPageSelected(int position);
	
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
