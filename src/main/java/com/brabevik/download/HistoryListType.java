package com.brabevik.download;

import java.util.ArrayList;

class HistoryListType extends com.a.a.d.a_2<ArrayList<MangaDownload>> {
	final HistorySyncCallback callback;
	HistoryListType(HistorySyncCallback cb) {
		super();
		this.callback = cb;
	}
}
