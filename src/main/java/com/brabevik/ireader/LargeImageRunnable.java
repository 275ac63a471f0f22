/*
 * Tells the download task's view to show the task's file as a tiled image.
 */
package com.brabevik.ireader;

class LargeImageRunnable implements Runnable {
    final ImageDownloadTask owner;
    
    LargeImageRunnable(ImageDownloadTask task){
    	this.owner=task;
    }

	@Override
	public void run() {
		owner.view.showTiledImage(owner.path);
	}
	
}
