/*
 * Saves the name filter choice: filterByName is true only when the checked button is sortByName
 * and false for any other.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.brabevik.imanganew.R;

class SearchNameFilterListener implements RadioGroup.OnCheckedChangeListener
{

	final SearchAc searchActivity;
	final SharedPreferences preferences;

	SearchNameFilterListener(SearchAc activity,SharedPreferences preferences)
	{
		this.searchActivity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onCheckedChanged(RadioGroup group,int checkedId)
	{
		preferences.edit()
				   .putBoolean("filterByName",checkedId == R.id.sortByName)
				   .commit();
	}

}
