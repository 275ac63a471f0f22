package com.brabevik.download;

import java.util.ArrayList;

class HistoryListType extends com.google.gson.reflect.TypeToken<ArrayList<MangaDownload>> {
	final HistorySyncCallback callback;
	HistoryListType(HistorySyncCallback cb) {
		super();
		this.callback = cb;
	}
}
