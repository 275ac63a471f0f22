/*
 * Swipe listener that closes the given activity by calling its close method whenever a right swipe
 * is detected.
 */
package com.brabevik.imore;

import android.content.Context;

import com.brabevik.imanga.SwipeTouchListener;

class ActivityCloseListener extends SwipeTouchListener {

	final AActivity activity;

	ActivityCloseListener(AActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		activity.close();
	}

}
