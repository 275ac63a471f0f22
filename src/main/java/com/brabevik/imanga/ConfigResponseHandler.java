/*
 * Handles the site configuration download. On success it gunzips the body, caches the text under
 * the current entrance URL and parses it into a SourceConfig. With no tag link yet, a config that
 * has languages drives site selection, tag loading, database opening and a comic reload. With a
 * tag link, the new config is merged with or replaces the old one, saved, and checked for a
 * catalogue update. Either way it ends as the shared config, its licensed and keywords images are
 * preloaded, and other websites are refreshed when it lists any.
 */
package com.brabevik.imanga;

import android.text.TextUtils;

import com.brabevik.data.SourceConfig;
import com.brabevik.download.FileStorage;
import com.brabevik.c.AdRemoval;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class ConfigResponseHandler extends AsyncHttpResponseHandler
{

	final SharedApplication application;

	ConfigResponseHandler(SharedApplication application)
	{
		this.application = application;
	}

	@Override
	public void onFailure(int statusCode,Header[] headers,byte[] responseBody,
			Throwable error)
	{
		// On failure the existing config is kept, and other websites are refreshed only if it has
		// any; without one no catalogue can be built, which the failure notice tells.
		if (!SharedApplication.siteConfig
							  .hasNoWebsites())
		{
			application.refreshOtherWebsites(false);
		}
		else SharedApplication.broadcastDbStatus(-1);
	}

	@Override
	public void onSuccess(int statusCode,Header[] headers,byte[] response)
	{
		String text = AdRemoval.gunzipToString(response);
		// An empty or failed gunzip returns before anything is cached or the shared config
		// changes.
		if (TextUtils.isEmpty(text))
			return;

		FileStorage.writeIndexText(application.getApplicationContext(),
				SharedApplication.currentEntranceUrl,text);

		SourceConfig newConfig = new SourceConfig(text);
		if (SharedApplication.getTagJlink() == null)
		{
			// A config with no languages skips this setup, but the assignment after the branch
			// still makes it the shared config.
			if (newConfig.getLanguageCount() > 0)
			{
				SharedApplication.siteConfig = newConfig;
				application.selectLanguageSite(newConfig);
				application.loadWebsiteTags();
				SharedApplication.initDatabase(SharedApplication.getCurrentWebsite());
				String entranceUrl = SharedApplication.getCurrentEntranceUrl();
				if (entranceUrl != null)
				{
					application.reloadComicsFromUrl(entranceUrl);
				}
			}
		}
		else
		{
			if (!SharedApplication.siteConfig
								  .hasNoWebsites())
			{
				// The old config is merged into the new one, and the new object is the one kept
				// and saved.
				newConfig.mergeFrom(SharedApplication.siteConfig);
			}
			else
			{
				SharedApplication.siteConfig = newConfig;
			}
			newConfig.save(application.getApplicationContext());
			// the version check compares the new config's version with the catalogue's
			SharedApplication.siteConfig = newConfig;
			// checkDbUpdate runs only when checkDbNeedsUpdate returns false.
			if (!application.checkDbNeedsUpdate(SharedApplication.getCurrentWebsite(),false))
			{
				application.checkDbUpdate();
			}
		}
		SharedApplication.siteConfig = newConfig;
		SharedApplication.loadImage(newConfig.getLicensedLink(),application.getApplicationContext());
		SharedApplication.loadImage(newConfig.getKeywordsLink(),application.getApplicationContext());

		// This check now reads the new config, because of the assignment above.
		if (!SharedApplication.siteConfig
							  .hasNoWebsites())
		{
			application.refreshOtherWebsites(false);
			SharedApplication.checkCountryRedirect();
		}
	}

}
