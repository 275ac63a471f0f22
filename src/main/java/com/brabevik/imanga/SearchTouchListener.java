package com.brabevik.imanga;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard on every touch of the cloud without consuming the event.
 */
class SearchTouchListener implements View.OnTouchListener
{

	final SearchAc searchActivity;

	SearchTouchListener(SearchAc activity)
	{
		super();
		this.searchActivity = activity;
	}

	@Override
	public boolean onTouch(View view,MotionEvent event)
	{
		searchActivity.hideKeyboard(searchActivity.keywordsFlow);
		// Returning false lets the view still handle the touch normally.
		return false;
	}

}
