/*
 * Runnable that shows the short disk-full failure toast from the application context;
 * PageResponseHandler posts it to the main looper after a failed page write with little free
 * space.
 */
package com.brabevik.download;

import android.widget.Toast;

import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;

class DiskFullToast implements Runnable {
    final PageResponseHandler handler;

    DiskFullToast(PageResponseHandler pageResponseHandler) {
        this.handler = pageResponseHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(SharedApplication.appContext, R.string.fail_disk_full, Toast.LENGTH_SHORT).show();
    }
}
