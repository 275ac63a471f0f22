/*
 * A Runnable that shows the reader's toolbar by calling showToolbar(true) when it runs.
 */
package com.brabevik.ireader;

class ShowToolbarRunnable implements Runnable {


	final MangaReader reader;

	ShowToolbarRunnable(MangaReader reader){
		this.reader = reader;
	}

	@Override
	public void run() {
		reader.showToolbar(true);

	}
}
