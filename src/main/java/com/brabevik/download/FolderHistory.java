/*
 * Serializable record of a locally opened comic folder: its path, cover path, last read page path
 * and last read time.
 */
package com.brabevik.download;

import java.io.Serializable;

public class FolderHistory implements Serializable {

    private static final long serialVersionUID = 83533464817816250L;
    String folderPath;
    String coverpath;
    String lastReadPagePath;
    long lastReadTime;

    public String getFolderPath() {
        return folderPath;
    }

    public FolderHistory(String folderPath, String coverpath, String lastReadPagePath, long lastReadTime) {

        this.folderPath = folderPath;
        this.coverpath = coverpath;
        this.lastReadPagePath = lastReadPagePath;

        this.lastReadTime = lastReadTime;
    }

    public String getCoverPath() {
        return coverpath;
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c" gives "c"; a null path, a path with no
     * slash or one ending in a slash gives an empty string.
     */
    public String getFolderName() {
        String name = "";
        if(getFolderPath()!=null) {
            int lastPathIndex = getFolderPath().lastIndexOf("/");
            if(lastPathIndex!=-1){
                name = getFolderPath().substring(lastPathIndex+1);
            }
        }
        return name;
    }

}
