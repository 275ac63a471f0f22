/*
 * Row states handed to the activity's updateStatusView when a chapter download is drawn.
 */
package com.brabevik.imanga;

public enum DownloadStatus {
    WAITING,
    PAUSED,
    DONE,
    FAILED,
    LOADING
}
