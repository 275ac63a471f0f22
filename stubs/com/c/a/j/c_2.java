// Stand-in for OkGo 3's model.Progress: bytes read so far and the body's length (-1 when unknown).
package com.c.a.j;

public class c_2 {
    public long currentSize;
    public long totalSize;

    public c_2(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
