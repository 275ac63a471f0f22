/*
 * Opens a file for reading by path, logs the call, and reports the new stream with its path under
 * the "jcifs" tag before returning it.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class JCIFSFilesBridge {
    
    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("JCIFSFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/JCIFSFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        // If the file cannot be opened, FileNotFoundException leaves before anything is tracked.
        FileInputStream ret = new FileInputStream(path);
        
        CreativeInfoManager.trackFileInputStream("jcifs", ret,path);
        return ret;
    }
}
