/*
 * Holds a manga index and a chapter index, both starting at -1.
 */
package com.brabevik.download;

public class DownloadPosition {
	public DownloadPosition() {

	}
	public int mangaIndex = -1;
	public int chapterIndex = -1;
	
}
