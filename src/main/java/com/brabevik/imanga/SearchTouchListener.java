package com.brabevik.imanga;

import android.view.MotionEvent;
import android.view.View;

/**
 * Animates the pager on every touch without consuming the event.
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
		searchActivity.animateView(searchActivity.pager);
		// Returning false lets the view still handle the touch normally.
		return false;
	}

}
