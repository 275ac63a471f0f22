package com.brabevik.imanga;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Receives another site's dated batch file and imports it off the network callback thread.
 */
class OtherSiteRefreshCallback extends AsyncHttpResponseHandler
{
	final SharedApplication application;
	final String siteName;

	OtherSiteRefreshCallback(SharedApplication application,String siteName)
	{
		this.application = application;
		this.siteName = siteName;
	}

	@Override
	public void onSuccess(int statusCode,Header[] headers,final byte[] content)
	{
		application.getExecutor().execute(new DatabaseImportTask(this, content));
	}

	@Override
	public void onFailure(int statusCode,Header[] headers,byte[] content,
			Throwable error)
	{
		// A site whose batch file cannot be fetched is skipped until the next refresh.
	}

}
