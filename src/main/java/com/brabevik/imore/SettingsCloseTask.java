package com.brabevik.imore;

import android.content.Context;

import com.brabevik.imanga.BackPressHandler;

class SettingsCloseTask extends BackPressHandler {

	final SActivity activity;

	SettingsCloseTask(SActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		activity.closeActivity();
	}

}
