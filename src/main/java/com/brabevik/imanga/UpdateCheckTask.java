/*
 * Checks whether the APK named by the update data is already downloaded and records the result in
 * the activity's downloadedUpdate field.
 */
package com.brabevik.imanga;

class UpdateCheckTask implements Runnable {
    final EntranceAC activity;
    final com.vector.update_app.UpdateAppManager updateInfo;

    UpdateCheckTask(EntranceAC activity, com.vector.update_app.UpdateAppManager updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        // When no update data is available, the field keeps its previous value.
        if (updateInfo.fillUpdateAppData() != null) {
            // The check is made with the APK file URL and the application context.
            boolean res = com.vector.update_app.utils.AppUpdateUtils.appIsDownloaded(updateInfo.fillUpdateAppData().getApkFileUrl(), activity.getApplicationContext());
            // downloadedUpdate holds the APK URL only while the check returns true, and is
            // cleared to null otherwise.
            if (res) {
                activity.downloadedUpdate = updateInfo.fillUpdateAppData().getApkFileUrl();
            } else {
                activity.downloadedUpdate = null;
            }
        }
    }
}
