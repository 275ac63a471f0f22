/*
 * WebView with a vertical scroll check for either direction.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExternalWebView extends WebView {

	public ExternalWebView(Context context) {
		super(context);
	}

	public ExternalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Negative direction means up, true while offset is above 0; otherwise down, true while offset
	 * is below range minus one, so range 500 and offset 499 gives false.
	 */
	public boolean canScrollInDirection(int direction) {
		final int offset = computeVerticalScrollOffset();
		final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
		if (range == 0) return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}
}
