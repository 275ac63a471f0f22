/*
 * Forwards confirmed single taps and long presses to the vertical pager's PageListener when one is
 * set, then defers to the default handling.
 */
package com.brabevik.ireader;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VerticalManhuaPager pager;
	
	PagerGestureListener(VerticalManhuaPager pager){
		this.pager=pager;
	}
	
	@Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if(pager.listener!=null) {
        	pager.listener.onSingleTap(event);
        }
        // The superclass returns false, so the tap is not reported as consumed.
        return super.onSingleTapConfirmed(event);
    }
	
	@Override
	public void onLongPress(MotionEvent event) {
		if(pager.listener!=null) {
        	pager.listener.onLongPress(event);
        }
		super.onLongPress(event);
	}
}
