package com.brabevik.imanga;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.imanganew.R;

import java.util.Random;

/**
 * A text click searches for that text; any other view hides the keyboard and shows a new random pick
 * of keywords with one of the two animations.
 */
class KeywordClickListener implements View.OnClickListener
{

	final SearchAc searchActivity;
	final RelativeLayout layout;

	KeywordClickListener(SearchAc activity,RelativeLayout layout)
	{
		this.searchActivity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v)
	{
		if (v instanceof TextView)
		{
			v.startAnimation(AnimationUtils.loadAnimation(searchActivity.getApplicationContext(),
					R.anim.scale_down));
			searchActivity.currentQuery = ((TextView) v).getText()
														 .toString();
			// Passing true submits the query, which starts the search as well as filling the
			// field.
			searchActivity.searchView.setQuery(searchActivity.currentQuery,true);
		}
		else
		{
			InputMethodManager inputMethodManager = (InputMethodManager) searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hidden with the clicked view's window token, so the view must be attached to a
			// window.
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
			Random random = new Random();
			// An even split between the two animations, as in SearchRandomClickListener.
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

}
