/*
 * Receives single-tap and long-press events forwarded by the pager's gesture listener.
 */
package com.brabevik.ireader;

import android.view.MotionEvent;

public interface PageListener {
	void onSingleTap(MotionEvent event);
	void onLongPress(MotionEvent event);
}
