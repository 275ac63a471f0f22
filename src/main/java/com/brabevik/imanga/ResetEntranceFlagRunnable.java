/*
 * When run, clears the static entranceFlag, which all EntranceAC instances share.
 */
package com.brabevik.imanga;

class ResetEntranceFlagRunnable implements Runnable {
    final EntranceAC activity;

    ResetEntranceFlagRunnable(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EntranceAC.entranceFlag = false;
    }
}
