/*
 * Maps a theme mode to the app-wide AppCompat night mode, and answers from the stored themMode
 * preference whether the dark theme is in effect.
 */
package com.brabevik.c;

import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;

public class ThemeUtils {
    public static void applyThemeMode(String themMode) {
        // Only light and dark match; any other value follows the system from Q on and battery
        // saver before, and a null mode throws.
        switch (themMode) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
        }
    }

    public static boolean isDarkThemeActive() {
        String[] themModeArray = SharedApplication.appContext.getResources().getStringArray(R.array.theme_mode_value);
        // Values come from the theme_mode_value array, compared ignoring case: entry 0 means
        // light, entry 1 dark, and anything else, including the default entry 2, falls back to the
        // current configuration's night bits.
        String themePref = PreferenceManager.getDefaultSharedPreferences(SharedApplication.appContext).getString("themMode", themModeArray[2]);
        if (themePref.equalsIgnoreCase(themModeArray[0])) { //light
            return false;
        }
        if (themePref.equalsIgnoreCase(themModeArray[1])) {//dark
            return true;
        }
        return (SharedApplication.appContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
