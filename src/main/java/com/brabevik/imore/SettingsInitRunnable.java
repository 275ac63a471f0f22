package com.brabevik.imore;

import com.brabevik.download.FileStorage;

class SettingsInitRunnable implements Runnable {

	final SActivity activity;
	final SettingPreferenceFragment storageListAdapter;

	SettingsInitRunnable(SActivity activity, SettingPreferenceFragment storageListAdapter) {
		this.activity = activity;
		this.storageListAdapter = storageListAdapter;
	}

	@Override
	public void run() {
		// Preferences are looked up through the fragment, so this must run after its transaction
		// has been committed.
		activity.pageCutPreference = storageListAdapter.findPreference("pageCutType");
		activity.firstLaunchPreference = storageListAdapter.findPreference("firstLaunch");
		activity.themePreference = storageListAdapter.findPreference("themMode");
		activity.storagePathPreference = storageListAdapter.findPreference("storagePath");

		String downloadPath = activity.preferences.getString("storagePath",
				FileStorage.getStoragePath(activity.getApplicationContext()));
		activity.storagePathPreference.setSummary(downloadPath);
		activity.storagePathPreference.setOnPreferenceClickListener(activity);

		activity.updatePageCutSummary(activity.preferences);
		activity.updateFirstLaunchSummary(activity.preferences);
		activity.updateThemeSummary(activity.preferences);
	}

}
