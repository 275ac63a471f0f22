/*
 * Opens files for the "com.tencent" tag. Output streams are passed through
 * CreativeInfoManager.wrapFileOutputStream and the wrapped result is returned, while input streams
 * are only reported with their path and returned as created. In both methods the file is opened
 * before any reporting, so a FileNotFoundException leaves without anything being tracked.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class TencentFilesBridge {
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("TencentFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TencentFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        FileOutputStream ret = new FileOutputStream(file);

        // Callers write to the result of wrapFileOutputStream rather than to ret.
        return CreativeInfoManager.wrapFileOutputStream("com.tencent", file.getPath(), ret);
    }

    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("TencentFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TencentFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        FileInputStream ret = new FileInputStream(path);

        CreativeInfoManager.trackFileInputStream("com.tencent", ret, path);
        return ret;
    }
}
