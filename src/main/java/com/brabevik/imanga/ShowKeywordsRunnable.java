package com.brabevik.imanga;

/**
 * Fills the keyword cloud with the current picks and shows them.
 */
class ShowKeywordsRunnable implements Runnable
{

	final SearchAc searchActivity;

	ShowKeywordsRunnable(SearchAc activity)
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
