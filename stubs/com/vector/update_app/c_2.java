// Stand-in for UpdateAppManager (com.vector.update_app.UpdateAppManager) and its Builder: checks
// the update URL through the app's HttpManager, parses it through the app's UpdateCallback and, when
// there is an update, shows a plain dialog that downloads the APK through the same HttpManager.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

public class c_2 {
    private final Activity activity;
    private final String updateUrl;
    private final com.vector.update_app.a.a_2 exceptionHandler;
    private final com.vector.update_app.a_2 httpManager;
    private UpdateAppBean updateApp;

    c_2(a_2 builder) {
        activity = builder.activity;
        updateUrl = builder.updateUrl;
        exceptionHandler = builder.exceptionHandler;
        httpManager = builder.httpManager;
    }

    /** The result of the last check, or null. */
    public UpdateAppBean a() {
        return updateApp;
    }

    /** checkNewApp */
    public void a(final g callback) {
        callback.onBefore();
        httpManager.a(updateUrl, new HashMap<String, String>(), new com.vector.update_app.a_2.a_3() {
            @Override
            public void a(String result) {
                callback.onAfter();
                try {
                    updateApp = callback.parseJson(result);
                } catch (Exception e) {
                    if (exceptionHandler != null) {
                        exceptionHandler.a(e);
                    }
                    callback.a(String.valueOf(e.getMessage()));
                    return;
                }
                if (updateApp != null && updateApp.update) {
                    callback.hasNewApp(updateApp, c_2.this);
                } else {
                    callback.a("no new version");
                }
            }

            @Override
            public void b(String error) {
                callback.onAfter();
                callback.a(error);
            }
        });
    }

    /** A plain dialog with the new version and its log; OK downloads the APK. */
    public void showDialog() {
        if (activity == null || activity.isFinishing() || updateApp == null) {
            return;
        }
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
        final File target = com.vector.update_app.b.a_2.getApkFile(updateApp.apkFileUrl, activity);
        if (com.vector.update_app.b.a_2.a(updateApp.apkFileUrl, activity)) {
            Toast.makeText(activity, target.getPath(), Toast.LENGTH_LONG).show();
            return;
        }
        httpManager.a(updateApp.apkFileUrl, target.getParent(), target.getName() + ".part",
                new com.vector.update_app.a_2.b_2() {
                    @Override
                    public void a(float progress, long total) {
                    }

                    @Override
                    public void a(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void a(File file) {
                        file.renameTo(target);
                        Toast.makeText(activity, target.getPath(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void a() {
                    }
                });
    }

    /** UpdateAppManager.Builder */
    public static class a_2 {
        Activity activity;
        String updateUrl;
        com.vector.update_app.a.a_2 exceptionHandler;
        com.vector.update_app.a_2 httpManager;

        /** setActivity */
        public a_2 a(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** setUpdateUrl */
        public a_2 c(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** handleException */
        public a_2 a(com.vector.update_app.a.a_2 handler) {
            this.exceptionHandler = handler;
            return this;
        }

        /** setHttpManager */
        public a_2 a(com.vector.update_app.a_2 httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /** build */
        public c_2 l() {
            return new c_2(this);
        }
    }
}
