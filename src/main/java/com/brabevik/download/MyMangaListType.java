/*
 * Gson type token for ArrayList<SavedItem>; MyMangaSyncCallback passes itself in when creating it.
 */
package com.brabevik.download;

import java.util.ArrayList;

class MyMangaListType extends com.google.gson.reflect.TypeToken<ArrayList<SavedItem>> {
	final MyMangaSyncCallback callback;
	MyMangaListType(MyMangaSyncCallback callback) {
		super();
		this.callback = callback;
	}
}
