package com.brabevik.ireader;

import com.brabevik.imanga.EntranceAC;

class MangaReaderStartRunnable implements Runnable{
	final MangaReader reader;
	
	MangaReaderStartRunnable(MangaReader reader){
		this.reader=reader;
	}

	@Override
	public void run() {
	    // Reading starts only if the app is not exiting when this runs.
	    if (EntranceAC.exiting==false) {
	    	reader.showGuide();
	    }
	}
	
}
