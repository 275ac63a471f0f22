/*
 * A buffered stream that counts the bytes returned by array reads and reports each new count, with
 * its fraction of the expected length, to an optional callback.
 */
package com.brabevik.ireader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends BufferedInputStream {

    protected long totalLength;
    protected long bytesRead;
    protected ProgressCallback listener;

    public ProgressInputStream(InputStream in, int size, long length) {
        super(in, size);

        totalLength = length;
        bytesRead = 0;
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        // This counts the bytes returned. A total length of 0 gives infinity or NaN.
        int count = super.read(buffer, byteOffset, byteCount);
        // At the end of the stream read returns -1, which Math.max keeps from lowering the count.
        bytesRead += Math.max(count, 0);
        if(listener != null)
        listener.onProgress(1.0f*bytesRead/totalLength, bytesRead, totalLength);
        return count;
    }

    /**
     * Can be set or replaced at any time; with no callback, reads only count.
     */
    public void setListener(ProgressCallback callback) {
        this.listener = callback;
    }
}
