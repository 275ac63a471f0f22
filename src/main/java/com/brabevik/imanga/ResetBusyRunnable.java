package com.brabevik.imanga;

/**
 * Clears the static EntranceAC.busy flag when run.
 */
class ResetBusyRunnable implements Runnable {
    final EntranceAC activity;

    ResetBusyRunnable(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EntranceAC.busy = false;
    }
}
