/*
 * Shows a short not-enough-disk-space toast through the application context; ImageSaveRunnable
 * posts it to the UI thread.
 */
package com.brabevik.ireader;

import android.widget.Toast;

import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;

class DiskFullToastRunnable implements Runnable {
	final ImageSaveRunnable saver;
	
	DiskFullToastRunnable(ImageSaveRunnable saver){
		this.saver=saver;
	}
	
	@Override
	public void run() {
		Toast.makeText(SharedApplication.appContext, R.string.fail_disk_not_enough, Toast.LENGTH_SHORT).show();
	}
}
