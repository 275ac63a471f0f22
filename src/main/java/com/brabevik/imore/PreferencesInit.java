/*
 * Binds the settings screen's preferences once the fragment exists: it looks up four preferences
 * by key, stores them on Settings, then fills their summaries. The storage-path row shows the
 * saved path or, when none is saved, FileStorage's default path. Clicks on that row go to Settings
 * itself.
 */
package com.brabevik.imore;

import com.brabevik.download.FileStorage;

class PreferencesInit implements Runnable {
    final Settings settings;
    final Settings.SettingsFragment fragment;

    PreferencesInit(Settings settings, Settings.SettingsFragment fragment) {
        this.settings = settings;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        settings.pageCutPreference =  fragment.findPreference("pageCutType");
        settings.firstLaunchPreference =  fragment.findPreference("firstLaunch");
        settings.themePreference =  fragment.findPreference("themMode");
        settings.storagePathPreference =  fragment.findPreference("storagePath");
        String path=settings.preferences.getString("storagePath",
                FileStorage.getStoragePath(settings.getApplicationContext()));
        settings.storagePathPreference.setSummary(path);
        settings.storagePathPreference.setOnPreferenceClickListener(settings);

        settings.updatePageCutSummary(settings.preferences);
        settings.updateFirstLaunchSummary(settings.preferences);
        settings.updateThemeSummary(settings.preferences);
    }
}
