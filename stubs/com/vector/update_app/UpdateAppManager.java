// Stand-in for UpdateAppManager (com.vector.update_app.UpdateAppManager) and its Builder: checks
// the update URL through the app's HttpManager, parses it through the app's UpdateCallback and, when
// there is an update, shows a plain dialog that downloads the APK through the same HttpManager.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;
import java.util.HashMap;

public class UpdateAppManager {
    private final Activity activity;
    private final String updateUrl;
    private final ExceptionHandler exceptionHandler;
    private final HttpManager httpManager;
    private UpdateAppBean updateApp;

    UpdateAppManager(Builder builder) {
        activity = builder.activity;
        updateUrl = builder.updateUrl;
        exceptionHandler = builder.exceptionHandler;
        httpManager = builder.httpManager;
    }

    /** The result of the last check, or null. */
    public UpdateAppBean fillUpdateAppData() {
        return updateApp;
    }

    /**
     * The check is always a GET with an empty parameter map in this stub, unlike UpdateAppManager,
     * whose Builder can switch to POST and add parameters.
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        httpManager.asyncGet(updateUrl, new HashMap<String, String>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    updateApp = callback.parseJson(result);
                } catch (Exception e) {
                    if (exceptionHandler != null) {
                        exceptionHandler.onException(e);
                    }
                    callback.noNewApp(String.valueOf(e.getMessage()));
                    return;
                }
                if (updateApp != null && updateApp.update) {
                    callback.hasNewApp(updateApp, UpdateAppManager.this);
                } else {
                    callback.noNewApp("no new version");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        });
    }

    /** A plain dialog with the new version and its log; OK downloads the APK. */
    public void showDialog() {
        if (activity == null || activity.isFinishing() || updateApp == null) {
            return;
        }
        // This stub shows a plain AlertDialog, unlike UpdateAppManager, which shows its own update
        // dialog fragment.
        new AlertDialog.Builder(activity)
                .setTitle(updateApp.newVersion)
                .setMessage(updateApp.updateLog)
                .setCancelable(!updateApp.constraint)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .show();
    }

    void download() {
        final File target = AppUpdateUtils.getApkFile(updateApp.apkFileUrl, activity);
        if (AppUpdateUtils.appIsDownloaded(updateApp.apkFileUrl, activity)) {
            Toast.makeText(activity, target.getPath(), Toast.LENGTH_LONG).show();
            return;
        }
        httpManager.download(updateApp.apkFileUrl, target.getParent(), target.getName() + ".part",
                new HttpManager.FileCallback() {
                    // Progress is dropped in this stub, so none is shown, unlike UpdateAppManager,
                    // which shows download progress.
                    @Override
                    public void onProgress(float progress, long total) {
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(File file) {
                        // After a download this stub only renames the file and shows its path,
                        // unlike UpdateAppManager, which goes on to install the APK.
                        file.renameTo(target);
                        Toast.makeText(activity, target.getPath(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBefore() {
                    }
                });
    }

    public static class Builder {
        Activity activity;
        String updateUrl;
        ExceptionHandler exceptionHandler;
        HttpManager httpManager;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
