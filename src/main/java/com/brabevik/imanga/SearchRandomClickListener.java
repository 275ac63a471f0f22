package com.brabevik.imanga;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * On a click, reshuffles the keyword cloud with one of two label types at random, then hides the keyboard.
 */
class SearchRandomClickListener implements View.OnClickListener
{

	final SearchAc searchActivity;
	final RelativeLayout layout;

	SearchRandomClickListener(SearchAc activity,RelativeLayout layout)
	{
		this.searchActivity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v)
	{
		Random random = new Random();
		// nextInt(2) yields 0 or 1, so each branch runs about half the time.
		if (random.nextInt(2) == 0)
		{
			searchActivity.refreshTagsFromLarge();
		}
		else
		{
			searchActivity.refreshTagsFromSmall();
		}
		searchActivity.hideKeyboard(layout);

	}

}
