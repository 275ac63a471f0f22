package com.brabevik.imore;

import com.brabevik.download.FileStorage;

class SettingsSetupRunnable implements Runnable {

	final SActivity activity;

	SettingsSetupRunnable(SActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Needs the fragment already inflated; a missing preference makes the setSummary call
		// below fail.
		activity.pageCutPreference = activity.findPreference("pageCutType");
		activity.firstLaunchPreference = activity.findPreference("firstLaunch");
		activity.themePreference = activity.findPreference("themMode");
		activity.storagePathPreference = activity.findPreference("storagePath");

		activity.updatePageCutSummary(activity.preferences);
		activity.updateFirstLaunchSummary(activity.preferences);
		activity.updateThemeSummary(activity.preferences);

		String downloadPath = activity.preferences.getString("storagePath",
				FileStorage.getStoragePath(activity.getApplicationContext()));
		activity.storagePathPreference.setSummary(downloadPath);
		activity.storagePathPreference.setOnPreferenceClickListener(activity);
	}

}
