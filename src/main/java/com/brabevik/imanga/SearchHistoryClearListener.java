/*
 * Empties the search history set, saves the empty set under searchHisSet in default preferences,
 * and redraws the history tags from it.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class SearchHistoryClearListener implements View.OnClickListener
{

	final SearchAc searchActivity;

	SearchHistoryClearListener(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public void onClick(View v)
	{
		searchActivity.searchHistory.clear();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(searchActivity.getApplicationContext());
		prefs.edit()
			 .putStringSet("searchHisSet",searchActivity.searchHistory)
			 .commit();
		// The set is empty here, so this gives a zero-length array and the tag group shows no
		// tags.
		searchActivity.historyTagGroup.setTags(searchActivity.searchHistory.toArray(new String[searchActivity.searchHistory.size()]));
	}

}
