/*
 * Callbacks for a vertical pager's scroll state, selected page and scroll progress.
 */
package com.brabevik.ireader;

public interface VerticalPageChangeListener {
	void onPageScrollStateChanged(int state);
	
	void onPageSelected(int position);
	
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
