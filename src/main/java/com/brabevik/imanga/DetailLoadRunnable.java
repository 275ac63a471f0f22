package com.brabevik.imanga;

/**
 * Runs continueReading on the activity, for example when posted to a handler.
 */
class DetailLoadRunnable implements Runnable {
    final ManhuaDetailAC activity;

    DetailLoadRunnable(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void run() {
        activity.continueReading();
    }
}
