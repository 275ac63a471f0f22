/*
 * Per-item record holding the page object, position, scroll flag, offset and width factor.
 */
package com.brabevik.ireader;

class ViewPagerItemInfo{
	Object object;
	int position;
	boolean scrolling;
	float offset;
	float widthFactor;
}
