package com.brabevik.imanga;

class ResetFlagTask implements Runnable {
    final EntranceAC activity;

    ResetFlagTask(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears the flag so the next trigger is accepted again.
        activity.recentlyTriggered = false;
    }
}
