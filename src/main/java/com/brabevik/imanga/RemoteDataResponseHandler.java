/*
 * Passes a successful download body to a GzipLoadTask on the application's executor and broadcasts
 * status -1 on failure.
 */
package com.brabevik.imanga;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class RemoteDataResponseHandler extends AsyncHttpResponseHandler
{
	final SharedApplication application;

	RemoteDataResponseHandler(SharedApplication application)
	{
		this.application = application;
	}

	@Override
	public void onSuccess(int statusCode,Header[] headers,final byte[] content)
	{
		// The handler itself goes to the task along with the bytes.
		application.getExecutor().execute(new GzipLoadTask(this, content));
	}

	@Override
	public void onFailure(int statusCode,Header[] headers,byte[] content,
			Throwable error)
	{
		// -1 is the failure status that SearchDbCreateStatusReceiver shows as an alert.
		SharedApplication.broadcastDbStatus(-1);
	}

}
