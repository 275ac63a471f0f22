/*
 * Counts activities that are resumed but not yet paused in the application's pendingCount to tell
 * when the whole app leaves the foreground and comes back. When a stop finds the count at zero, it
 * sets the static initialized flag and loads an interstitial for an app activity. The next resume
 * that finds the count at zero with the flag set shows that interstitial. Destroying an app
 * activity releases it.
 */
package com.brabevik.imanga;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{

	final SharedApplication application;

	ActivityLifecycleTracker(SharedApplication application)
	{
		this.application = application;
	}

	@Override
	public void onActivityCreated(Activity activity,Bundle bundle)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		if (application.isAppActivity(activity))
		{
			application.destroyInterstitial();
		}
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		application.pendingCount--;
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		// The count is read before the increment below, so only a resume that follows pauses of
		// every activity can qualify.
		if (application.pendingCount == 0 && SharedApplication.initialized)
		{

			if (application.isAppActivity(activity))
			{
				application.showInterstitialAd(activity);
			}
		}
		application.pendingCount++;
		// The flag is cleared on every resume, so only the first resume after a zero-count stop
		// can show the interstitial.
		SharedApplication.initialized = false;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle bundle)
	{
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
		// Pause has already decremented the count, so zero here means no activity is still
		// resumed.
		if (application.pendingCount == 0)
		{
			SharedApplication.initialized = true;
			try
			{
				if (application.isAppActivity(activity))
				{
					application.loadInterstitialAd(activity);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

}
