package com.brabevik.imanga;

/**
 * Runs continueReading on the activity, for example when posted to a handler.
 */
class ContinueReadingRunnable implements Runnable {
    final ManhuaDetailAC activity;

    ContinueReadingRunnable(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void run() {
        activity.continueReading();
    }
}
