package com.brabevik.imanga;

/**
 * Sets the pager up for the current search type and opens its first page.
 */
class SearchLoadRunnable implements Runnable
{

	final SearchAc searchActivity;

	SearchLoadRunnable(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public void run()
	{
		SearchAc.setupPager(searchActivity.pager,SearchAc.searchType);
		searchActivity.pager.setPage(1);
	}

}
