/*
 * Puts a loaded bitmap into the load task's image view on the UI thread, skipping a null bitmap.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;

class BitmapApplyRunnable implements Runnable {
    final Bitmap bitmap;
    final BitmapLoadRunnable task;
    
    BitmapApplyRunnable(BitmapLoadRunnable task, Bitmap bitmap){
    	this.task=task;
    	this.bitmap = bitmap;
    }

	@Override
	public void run() {
	     if (bitmap != null) {
	         int tag = ((Integer) task.imageView.getTag()).intValue();
	         // A tag mismatch means the view now carries another load's tag, so this bitmap is
	         // dropped.
	         if (tag == task.tag.intValue()) {
	             task.imageView.setImageBitmap(bitmap);
	         }
	     }
	}
}
