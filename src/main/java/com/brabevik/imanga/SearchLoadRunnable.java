package com.brabevik.imanga;

/**
 * Fills the keyword cloud with the current picks and shows them.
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
		SearchAc.addLabels(searchActivity.keywordsFlow,SearchAc.currentTags);
		searchActivity.keywordsFlow.setLabelType(1);
	}

}
