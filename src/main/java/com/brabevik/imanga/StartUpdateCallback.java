package com.brabevik.imanga;

import android.os.Handler;
import android.widget.Toast;

import com.brabevik.imanganew.R;
import com.vector.update_app.UpdateAppBean;

/**
 * The start's update check: a new version shows the update dialog, puts its name on the drawer's
 * check_update row (newBadge) and lets UpdateCheckTask note an APK already downloaded; no update or a
 * failed check shows the not-available toast.
 */
class StartUpdateCallback extends com.vector.update_app.UpdateCallback {
    final EntranceAC activity;
    final com.vector.update_app.UpdateAppManager updateManager;

    StartUpdateCallback(EntranceAC activity, com.vector.update_app.UpdateAppManager updateManager) {
        this.activity = activity;
        this.updateManager = updateManager;
    }

    @Override
    protected void hasNewApp(UpdateAppBean bean, com.vector.update_app.UpdateAppManager manager) {
        EntranceAC.newBadge = bean.newVersion;
        new Handler().post(new UpdateCheckTask(activity, updateManager));
        super.hasNewApp(bean, manager);
    }

    @Override
    protected void noNewApp(String msg) {
        Toast.makeText(activity, R.string.update_app_not_available_description, Toast.LENGTH_SHORT).show();
    }
}
