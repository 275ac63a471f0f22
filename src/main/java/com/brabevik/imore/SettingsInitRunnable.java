/*
 * Deferred setup that resolves the four preference rows through the given fragment, stores them on
 * the activity, shows the storage path as that row's summary with the activity as its click
 * listener, and refreshes the other three summaries. It must run after the fragment has inflated
 * its preferences, because setSummary on a missing storagePath row throws.
 */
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
		activity.pageCutPref = storageListAdapter.findPreference("pageCutType");
		activity.firstLaunchPref = storageListAdapter.findPreference("firstLaunch");
		activity.themePref = storageListAdapter.findPreference("themMode");
		activity.storagePathPref = storageListAdapter.findPreference("storagePath");

		String downloadPath = activity.prefs.getString("storagePath",
				FileStorage.getStoragePath(activity.getApplicationContext()));
		activity.storagePathPref.setSummary(downloadPath);
		activity.storagePathPref.setOnPreferenceClickListener(activity);

		activity.updatePageCutSummary(activity.prefs);
		activity.updateFirstLaunchSummary(activity.prefs);
		activity.updateThemeSummary(activity.prefs);
	}

}
