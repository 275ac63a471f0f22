package com.brabevik.imanga;

/**
 * Posts a deferred call to showGuide on the search activity.
 */
class ShowSearchGuideRunnable implements Runnable
{

	final SearchAc searchActivity;

	ShowSearchGuideRunnable(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public void run()
	{
		searchActivity.showGuide();
	}

}
