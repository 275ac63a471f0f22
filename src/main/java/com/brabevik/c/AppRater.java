/*
 * Tracks launches in the private apprater preferences, storing a launch count and the first-launch
 * time, and decides whether enough launches and days have passed to prompt for a rating. A stored
 * dontshowagain flag stops the counting altogether.
 */
package com.brabevik.c;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRater {

    public static void showRatingIfNeeded(Context mContext) {
        int launchesUntilPrompt = 1;
        int daysUntilPrompt = 1;
        showRatingPrompt(mContext, daysUntilPrompt, launchesUntilPrompt);
    }

    public static void showRatingPrompt(final Context mContext, int days_until_prompt, int launches_until_prompt) {
        final SharedPreferences prefs = mContext.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        shouldShowRating(prefs, days_until_prompt, launches_until_prompt);
    }


    /**
     * Each call counts one launch and commits it, recording the current time on the first call;
     * with 1 day the prompt is due 86,400,000 ms after that first launch, the L suffix keeping the
     * product in long.
     */
    public static boolean shouldShowRating(SharedPreferences prefs, int days_until_prompt, int launches_until_prompt) {
        SharedPreferences.Editor editor = prefs.edit();
        // Get opened count
        long launch_count = prefs.getLong("launch_count", 0);
        launch_count++;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        editor.commit();

        // Wait at least n days before opening
        if (launch_count >= launches_until_prompt) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (days_until_prompt * 24 * 60 * 60 * 1000L)) {
                return true;
            }
        }
        return false;
    }

    public static long getLaunchCount(Context mContext){
        final SharedPreferences prefs = mContext.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        long launch_count = prefs.getLong("launch_count", 0);
        // Adds one to the stored count, matching what shouldShowRating would store on its next
        // call.
        return launch_count + 1;
    }
}
