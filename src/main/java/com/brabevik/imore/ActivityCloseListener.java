package com.brabevik.imore;

import android.content.Context;

import com.brabevik.imanga.BackPressHandler;

class ActivityCloseListener extends BackPressHandler {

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
