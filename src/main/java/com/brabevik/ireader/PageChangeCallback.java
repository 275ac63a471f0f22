/*
 * Receives the position that MangaPagerAdapter has just made primary.
 */
package com.brabevik.ireader;

public interface PageChangeCallback {
	void onPageSelected(int position);
}
