package com.brabevik.download;

public class ReadingPosition {
	public ReadingPosition() {

	}
	public int chapterIndex = -1;
	public int pageIndex = -1;
	
}
