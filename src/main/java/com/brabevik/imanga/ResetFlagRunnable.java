package com.brabevik.imanga;

class ResetFlagRunnable implements Runnable {
    final EntranceAC activity;

    ResetFlagRunnable(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only clears the static flag; the activity field is not used.
        EntranceAC.busy = false;
    }
}
