/*
 * Caches the raw tag download under the given key, then gunzips and parses it into RecommendTags.
 * A non-empty result replaces the shared tag data and broadcasts a tag change, and failures are
 * ignored.
 */
package com.brabevik.imanga;

import com.brabevik.data.RecommendTags;
import com.brabevik.download.FileStorage;
import com.brabevik.c.AdRemoval;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class TagDataResponseHandler extends AsyncHttpResponseHandler
{
	final SharedApplication application;
	final String cacheKey;

	TagDataResponseHandler(SharedApplication application,String cacheKey)
	{
		this.application = application;
		this.cacheKey = cacheKey;
	}

	@Override
	public void onFailure(int statusCode,Header[] headers,byte[] responseBody,
			Throwable error)
	{
	}

	@Override
	public void onSuccess(int statusCode,Header[] headers,byte[] body)
	{
		// The bytes are cached before parsing, so an empty or unreadable body is stored too.
		FileStorage.writeIndexBytes(application.getApplicationContext(),cacheKey,body);
		RecommendTags tags = new RecommendTags(AdRemoval.gunzipToString(body));
		// Empty tags keep the previous shared data and send no broadcast.
		if (!tags.isEmpty())
		{
			SharedApplication.tagData = tags;
			application.broadcastTagChanged();
		}
	}

}
