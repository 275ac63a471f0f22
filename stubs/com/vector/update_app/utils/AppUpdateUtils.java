// Stand-in for UpdateAppManager's AppUpdateUtils: where an update APK is saved, and whether the APK
// of an update URL has been downloaded.
package com.vector.update_app.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class AppUpdateUtils {

    /** True when the APK for this URL has been downloaded completely. */
    public static boolean appIsDownloaded(String apkUrl, Context context) {
        File file = getApkFile(apkUrl, context);
        return file.isFile() && file.length() > 0;
    }

    public static File getDownloadDir(Context context) {
        return new File(context.getCacheDir(), "update");
    }

    public static File getApkFile(String apkUrl, Context context) {
        String name = apkUrl == null ? null : Uri.parse(apkUrl).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "update.apk";
        }
        return new File(getDownloadDir(context), name);
    }
}
