/*
 * Brings the local comic catalogue for one site key up to date on a background thread. It opens
 * the database for the key and does a full download and import when the table is empty. Otherwise,
 * when checkDbNeedsUpdate returns false, it fetches the gzipped name list, replaces the stored
 * comics, and records and saves the update time in the site config.
 */
package com.brabevik.imanga;

import com.brabevik.data.MangaNameList;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.HttpClient;

import java.io.InputStream;

class CacheRefreshRunnable implements Runnable
{
	final SharedApplication application;
	final String cacheKey;

	CacheRefreshRunnable(SharedApplication application,String cacheKey)
	{
		this.application = application;
		this.cacheKey = cacheKey;
	}

	@Override
	public void run()
	{
		SharedApplication.initDatabase(cacheKey);
		if (SharedApplication.comicDao.count() == 0)
		{
			application.downloadAndImportDb(cacheKey);
		}
		else
		{
			// The incremental refresh runs only on a false result.
			if (!application.checkDbNeedsUpdate(cacheKey,true))
			{
				String url = application.buildDbDownloadUrl(cacheKey);
				// A null URL or stream ends the job and leaves the database unchanged.
				if (url == null)
					return;
				InputStream input = HttpClient.openStream(url);
				if (input == null)
				{
					return;
				}
				String jsonStr = AdRemoval.gunzipStreamToString(input);
				MangaNameList list = new MangaNameList(jsonStr);
				// An empty list leaves the stored comics and the update date untouched.
				if (list.getCount() > 0)
				{
					application.notifyFavoriteUpdates(list,
							SharedApplication.getCurrentWebsite());
					application.replaceComics(list,
							SharedApplication.comicDao);
					// The update date is stored under the current website, not under cacheKey.
					SharedApplication.getSiteConfig()
									 .setWebsiteUpdateDate(SharedApplication.getCurrentWebsite(),
											System.currentTimeMillis());
					SharedApplication.getSiteConfig()
									 .save(application.getApplicationContext());
				}
			}

		}
	}
}
