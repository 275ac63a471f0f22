/*
 * Runnable run on the UI thread that shows the short not-enough-disk toast using the application
 * context rather than the reader.
 */
package com.brabevik.ireader;

import android.widget.Toast;

import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;

class DiskFullToastTask implements Runnable {

    private final SaveImageTask saveTask;

    DiskFullToastTask(SaveImageTask saveImageTask) {
        saveTask = saveImageTask;
    }

    @Override
    public void run() {
        Toast.makeText(SharedApplication.appContext, R.string.fail_disk_not_enough, Toast.LENGTH_SHORT).show();
    }
}
