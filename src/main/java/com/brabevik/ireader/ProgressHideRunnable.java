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
		request.reader.progressBar.setVisibility(View.GONE);
		// The active drawable is restored after hiding, so the next load starts with it.
		request.reader.progressBar.setProgressDrawable(request.reader.getResources().getDrawable(R.drawable.pg_active));
	}
}
