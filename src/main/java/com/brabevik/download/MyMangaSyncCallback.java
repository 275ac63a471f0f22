/*
 * Parse download callback for the favorites list: on success it decodes the bytes as a JSON array
 * of SavedItem and, if the list is not empty, stores it through FavoriteManager.setItems.
 */
package com.brabevik.download;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabevik.imanga.SharedApplication;
import com.parse.GetDataCallback;
import com.parse.ParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

class MyMangaSyncCallback implements GetDataCallback {

		@Override
		public void done(byte[] bytes, ParseException e) {
			if (e == null) {
				String data = new String(bytes);
				Type listType = new MyMangaListType(this).getType();
				ArrayList<SavedItem> sItems = new com.google.gson.Gson().fromJson(data, listType);
				if (sItems.size() > 0) {
					FavoriteManager.setItems(sItems);
				}
				// The "updateMyManga" broadcast goes out after every successful download, even an
				// empty one; on an error nothing is sent.
				Intent intent = new Intent("updateMyManga");
				LocalBroadcastManager.getInstance(SharedApplication.appContext).sendBroadcast(intent);
			}
		}
		
	}
