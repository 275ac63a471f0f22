// Stand-in for OkGo 3's model.Progress: bytes read so far and the body's length (-1 when unknown).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
