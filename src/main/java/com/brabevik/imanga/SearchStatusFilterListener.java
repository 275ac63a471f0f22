/*
 * Saves the status filter as the int filterByStatus: 0 for sortAll, 1 for sortOngoing and 2 for
 * any other checked button.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.brabevik.imanganew.R;

class SearchStatusFilterListener implements RadioGroup.OnCheckedChangeListener
{

	final SearchAc searchActivity;
	final SharedPreferences preferences;

	SearchStatusFilterListener(SearchAc activity,SharedPreferences preferences)
	{
		searchActivity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onCheckedChanged(RadioGroup group,int checkedId)
	{

		int sortType = 0;

		if (checkedId == R.id.sortAll)
		{
			sortType = 0;
		}
		else if (checkedId == R.id.sortOngoing)
		{
			sortType = 1;
		}
		else
		{
			// Any other id gives 2, including the -1 that RadioGroup passes when the selection is
			// cleared.
			sortType = 2;
		}

		preferences.edit()
				   .putInt("filterByStatus",sortType)
				   .commit();
	}

}
