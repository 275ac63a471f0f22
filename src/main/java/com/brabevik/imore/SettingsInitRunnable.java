package com.brabevik.imore;

import com.brabevik.download.FileStorage;

class SettingsInitRunnable implements Runnable {

	final SActivity activity;
	final SettingPreferenceFragment fragment;

	SettingsInitRunnable(SActivity activity, SettingPreferenceFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Preferences are looked up through the fragment, so this must run after its transaction
		// has been committed.
		activity.pageCutPref = fragment.findPreference("pageCutType");
		activity.firstLaunchPref = fragment.findPreference("firstLaunch");
		activity.themePref = fragment.findPreference("themMode");
		activity.storagePathPref = fragment.findPreference("storagePath");

		String downloadPath = activity.prefs.getString("storagePath",
				FileStorage.getStoragePath(activity.getApplicationContext()));
		activity.storagePathPref.setSummary(downloadPath);
		activity.storagePathPref.setOnPreferenceClickListener(activity);

		activity.updatePageCutSummary(activity.prefs);
		activity.updateFirstLaunchSummary(activity.prefs);
		activity.updateThemeSummary(activity.prefs);
	}

}
