/*
 * Passes every touch first to the pager's own touch handling, then to its gesture detector, and
 * always reports it consumed.
 */
package com.brabevik.ireader;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
	final VerticalManhuaPager pager;
	
	PagerTouchListener(VerticalManhuaPager pager){
		this.pager=pager;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
        pager.onTouchEvent(event);
        pager.gestureDetector.onTouchEvent(event);
        return true;
	}
}
