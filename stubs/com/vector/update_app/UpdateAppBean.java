// Stand-in for UpdateAppManager's UpdateAppBean: the fields of the update JSON.
package com.vector.update_app;

public class UpdateAppBean {
    public boolean update;
    public String newVersion;
    public String apkFileUrl;
    public String updateLog;
    public String targetSize;
    public String newMd5;
    public boolean constraint;

    /** The APK's URL. */
    public String getApkFileUrl() {
        return apkFileUrl;
    }
}
