package com.brabevik.imore;

import android.content.Context;

import com.brabevik.imanga.SwipeTouchListener;
import com.brabevik.imanganew.R;

/**
 * On a swipe to the right this finishes the activity and plays a slide-out-right exit animation.
 */
class BackCloseCallback extends SwipeTouchListener{
	
	final SourceStorageManagerAC activity;

	BackCloseCallback(SourceStorageManagerAC sourceStorageManagerAC, Context context) {
		super(context);
		this.activity = sourceStorageManagerAC;
	}

	@Override
	public void onSwipeRight() {
		activity.finish();
		// Passing 0 means no enter animation for the activity underneath.
		activity.overridePendingTransition(0, R.anim.slide_out_right);
	}

}
