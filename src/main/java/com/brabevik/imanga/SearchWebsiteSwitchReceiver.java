/*
 * On a website switch broadcast, loads that site's source into the search activity, refreshes the
 * keyword tags, shows the site name with its comic count and resets the image loader.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchWebsiteSwitchReceiver extends BroadcastReceiver
{

	final SearchAc searchActivity;

	SearchWebsiteSwitchReceiver(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public void onReceive(Context context,Intent intent)
	{
		// A missing extra gives null, which is still passed on and shown as "null".
		String websiteName = intent.getStringExtra("switchToWebsiteName");
		searchActivity.loadSource(websiteName);
		searchActivity.refreshTagsFromLarge();
		SharedApplication.getSiteConfig();
		searchActivity.websiteTextView.setText(websiteName + ": "
				+ SharedApplication.getComicDao().count());
		// Sets up the cover loader, emptying its memory cache.
		DisplayHelper.initImageLoader(searchActivity.getApplicationContext(),true);
	}

}
