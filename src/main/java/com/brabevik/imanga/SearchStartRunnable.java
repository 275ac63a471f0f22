package com.brabevik.imanga;

/**
 * Posts a deferred call to showGuide on the search activity.
 */
class SearchStartRunnable implements Runnable
{

	final SearchAc searchActivity;

	SearchStartRunnable(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public void run()
	{
		searchActivity.showGuide();
	}

}
