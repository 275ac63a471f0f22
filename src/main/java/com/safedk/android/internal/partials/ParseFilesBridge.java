/*
 * Opens a file for writing, logs the call, and lets CreativeInfoManager wrap the stream under the
 * "com.parse" tag.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ParseFilesBridge {
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("ParseFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ParseFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        FileOutputStream ret = new FileOutputStream(file);

        // The caller receives the result of wrapFileOutputStream, so whatever stream it returns is
        // the one that gets written to.
        return CreativeInfoManager.wrapFileOutputStream("com.parse", file.getPath(), ret);
    }
}
