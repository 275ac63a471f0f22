// Stand-in for OkHttpUtils' callback.FileCallBack(destDir, destName): saves the body to that file,
// reporting inProgress, and hands the File to onResponse.
package com.zhy.http.okhttp.callback;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {
    private final String destDir;
    private final String destName;

    public FileCallBack(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long lastPost = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                // This stub sends progress at most once every 100 ms and only when the length is
                // known, unlike OkHttpUtils, which posts it after every chunk read.
                if (total > 0 && now - lastPost >= 100) {
                    lastPost = now;
                    postProgress(current * 1f / total, total, id);
                }
            }
            postProgress(1f, total, id);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
