/*
 * Hides the reader's online progress bar and restores its active drawable in place of the done
 * drawable set when every page has downloaded.
 */
package com.brabevik.ireader;

import android.view.View;

import com.brabevik.imanganew.R;

class ProgressHideRunnable implements Runnable {
	final MangaImageRequest request;
	
	ProgressHideRunnable(MangaImageRequest request){
		this.request=request;
	}

	@Override
	public void run() {
		request.reader.onlineLoadProgress.setVisibility(View.GONE);
		request.reader.onlineLoadProgress.setProgressDrawable(request.reader.getResources().getDrawable(R.drawable.pg_active));
	}
}
