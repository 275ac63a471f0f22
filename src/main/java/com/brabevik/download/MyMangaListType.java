package com.brabevik.download;

import java.util.ArrayList;

class MyMangaListType extends com.a.a.d.a_2<ArrayList<SavedItem>> {
	final MyMangaSyncCallback callback;
	MyMangaListType(MyMangaSyncCallback callback) {
		super();
		this.callback = callback;
	}
}
