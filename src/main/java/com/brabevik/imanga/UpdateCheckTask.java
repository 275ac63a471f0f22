package com.brabevik.imanga;

class UpdateCheckTask implements Runnable {
    final EntranceAC activity;
    final com.vector.update_app.c_2 updateInfo;

    UpdateCheckTask(EntranceAC activity, com.vector.update_app.c_2 updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        // A null result leaves downloadedUpdate as it was.
        if (updateInfo.a() != null) {
            boolean res = com.vector.update_app.b.a_2.a(updateInfo.a().e(), activity.getApplicationContext());
            // downloadedUpdate holds the value from e() only while the check returns true, and is
            // cleared to null otherwise.
            if (res) {
                activity.downloadedUpdate = updateInfo.a().e();
            } else {
                activity.downloadedUpdate = null;
            }
        }
    }
}
