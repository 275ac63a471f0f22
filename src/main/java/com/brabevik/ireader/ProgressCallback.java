/*
 * Receives read progress as a fraction along with the byte counts it came from.
 */
package com.brabevik.ireader;

public interface ProgressCallback {
    void onProgress(float progressRate, long currentLength, long totalLength);


}
