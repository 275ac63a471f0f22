/*
 * Performs the same setup as SettingsInitRunnable, but finds the rows through the activity's own
 * findPreference and refreshes the page-cut, first-launch and theme summaries before setting the
 * storage-path summary and click listener; all rows must already exist when it runs.
 */
package com.brabevik.imore;

import com.brabevik.download.FileStorage;

class SettingsSetupRunnable implements Runnable {

	final SActivity activity;

	SettingsSetupRunnable(SActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pageCutPref = activity.findPreference("pageCutType");
		activity.firstLaunchPref = activity.findPreference("firstLaunch");
		activity.themePref = activity.findPreference("themMode");
		activity.storagePathPref = activity.findPreference("storagePath");

		activity.updatePageCutSummary(activity.prefs);
		activity.updateFirstLaunchSummary(activity.prefs);
		activity.updateThemeSummary(activity.prefs);

		String downloadPath = activity.prefs.getString("storagePath",
				FileStorage.getStoragePath(activity.getApplicationContext()));
		activity.storagePathPref.setSummary(downloadPath);
		activity.storagePathPref.setOnPreferenceClickListener(activity);
	}

}
