/*
 * When run, clears the activity's recentlyTriggered flag.
 */
package com.brabevik.imanga;

class ResetBackPressTask implements Runnable {
    final EntranceAC activity;

    ResetBackPressTask(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recentlyTriggered = false;
    }
}
