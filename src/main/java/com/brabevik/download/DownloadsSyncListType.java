/*
 * Gson type token for ArrayList<MangaDownload>; it also keeps the DownloadsSyncCallback that
 * created it.
 */
package com.brabevik.download;

import java.util.ArrayList;

class DownloadsSyncListType extends com.google.gson.reflect.TypeToken<ArrayList<MangaDownload>> {
	final DownloadsSyncCallback callback;
	DownloadsSyncListType(DownloadsSyncCallback cb) {
		super();
		this.callback = cb;
	}
}
