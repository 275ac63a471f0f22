// Stand-in for UpdateAppManager's UpdateCallback: parses the update JSON ("update" = "Yes",
// new_version, apk_file_url, update_log, target_size, new_md5, constraint), shows the manager's
// dialog when there is an update, and calls noNewApp otherwise.
package com.vector.update_app;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCallback {

    protected UpdateAppBean parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        UpdateAppBean bean = new UpdateAppBean();
        bean.update = "Yes".equalsIgnoreCase(object.optString("update"));
        bean.newVersion = object.optString("new_version");
        bean.apkFileUrl = object.optString("apk_file_url");
        bean.updateLog = object.optString("update_log");
        bean.targetSize = object.optString("target_size");
        bean.newMd5 = object.optString("new_md5");
        bean.constraint = object.optBoolean("constraint");
        return bean;
    }

    protected void hasNewApp(UpdateAppBean bean, UpdateAppManager manager) {
        manager.showDialog();
    }

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }
}
