package com.brabevik.ireader;

class ReaderShowRunnable implements Runnable {


	final MangaReader reader;

	ReaderShowRunnable(MangaReader reader){
		this.reader = reader;
	}

	@Override
	public void run() {
		// Posted so the reader widget is shown later on the thread that runs it.
		reader.showToolbar(true);

	}
}
