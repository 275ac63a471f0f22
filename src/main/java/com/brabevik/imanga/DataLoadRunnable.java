/*
 * Downloads the gzipped comic name list from the given URL on a background thread. When the list
 * has entries, it notifies favourite updates, replaces the current site's comics, and stamps and
 * saves the site's update time.
 */
package com.brabevik.imanga;

import com.brabevik.data.MangaNameList;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.HttpClient;

import java.io.InputStream;

class DataLoadRunnable implements Runnable
{

	final SharedApplication application;
	final String url;

	DataLoadRunnable(SharedApplication application,String url)
	{
		this.application = application;
		this.url = url;
	}

	@Override
	public void run()
	{
		InputStream input = HttpClient.openStream(url);
		// A null stream ends the run with nothing changed.
		if (input == null)
		{
			return;
		}
		String jsonStr = AdRemoval.gunzipStreamToString(input);
		MangaNameList list = new MangaNameList(jsonStr);
		// An empty list leaves the stored comics and the update time as they were.
		if (list.getCount() > 0)
		{
			application.notifyFavoriteUpdates(list,
					SharedApplication.getCurrentWebsite());
			application.replaceComics(list,SharedApplication.comicDao);
			SharedApplication.siteConfig.setWebsiteUpdateDate(SharedApplication.getCurrentWebsite(),
					System.currentTimeMillis());
			SharedApplication.siteConfig
							 .save(application.getApplicationContext());
		}
	}

}
