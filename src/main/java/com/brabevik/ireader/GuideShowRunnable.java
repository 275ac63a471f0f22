package com.brabevik.ireader;

import com.brabevik.imanga.EntranceAC;

class GuideShowRunnable implements Runnable{
	final MangaReader reader;
	
	GuideShowRunnable(MangaReader reader){
		this.reader=reader;
	}

	@Override
	public void run() {
	    // The guide shows only if the app is not exiting when this runs.
	    if (EntranceAC.exiting==false) {
	    	reader.showGuide();
	    }
	}
	
}
