/*
 * Per-item record: page object, adapter position, scroll flag and layout offset factors.
 */
package com.brabevik.ireader;

class ItemInfo{
	Object object;
	int position;
	boolean scrolling;
	float offset;
	float widthFactor;
	float extraOffset;
}
