/*
 * Ties the expanded search action to the search screen: collapsing it finishes the activity with
 * no animation, and expanding is always allowed.
 */
package com.brabevik.imanga;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

class SearchActionCollapseListener implements MenuItemCompat.OnActionExpandListener
{

	final SearchAc searchActivity;

	SearchActionCollapseListener(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item)
	{
		searchActivity.finish();
		searchActivity.overridePendingTransition(0,0);
		// Returning true lets the collapse go ahead.
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item)
	{
		return true;
	}

}
