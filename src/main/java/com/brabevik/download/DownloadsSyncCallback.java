/*
 * Parses downloaded bytes as a JSON list of MangaDownload and, if the download reported no error,
 * hands the list to DownloadManager.setDownloads.
 */
package com.brabevik.download;

import com.parse.GetDataCallback;
import com.parse.ParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

class DownloadsSyncCallback implements GetDataCallback {

		@Override
		public void done(byte[] bytes, ParseException e) {
			if (e == null) {
				String data = new String(bytes);
				Type listType = new DownloadsSyncListType(this).getType();
				ArrayList<MangaDownload> downloads = new com.google.gson.Gson().fromJson(data, listType);
				// An empty list is skipped, so the current downloads are kept.
				if (downloads.size() > 0) {
					DownloadManager.setDownloads(downloads);
				}
			}
		}
		
	}
