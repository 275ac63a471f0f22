package com.brabevik.imore;

import android.content.Context;

import com.brabevik.imanga.SwipeTouchListener;

/**
 * On a swipe to the right this asks SActivity to close itself rather than calling finish directly.
 */
class SActivitySwipeCloseListener extends SwipeTouchListener{
	final SActivity activity;

	SActivitySwipeCloseListener(SActivity a, Context context) {
		super(context);
		this.activity = a;
	}

	@Override
	public void onSwipeRight() {
		activity.closeActivity();
	}

}
