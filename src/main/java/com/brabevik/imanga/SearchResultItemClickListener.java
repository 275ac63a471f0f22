/*
 * Opens the detail screen for a tapped search result, passes its link, name, cover and website as
 * extras, and slides the new screen in.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brabevik.greendao.Comic;
import com.brabevik.imanganew.R;
import com.safedk.android.utils.Logger;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener
{

	final SearchAc searchActivity;

	SearchResultItemClickListener(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> l,View v,int position,long id)
	{
		// position 0 is the result count header
		if ((position - 1) < searchActivity.results.size() && position != 0)
		{
			// Clears focus from the search view before leaving the screen.
			searchActivity.searchView.clearFocus();
			Intent intent = new Intent();
			intent.setClass(searchActivity,ManhuaDetailAC.class);
			Comic comic = searchActivity.results.get(position - 1);
			intent.putExtra("mJLink",comic.getMJLink());
			intent.putExtra("name",comic.getName());
			intent.putExtra("cover",comic.getCover());
			intent.putExtra("websites",comic.website);
			safeStartActivity(searchActivity,intent);
			searchActivity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.ifade_out);
		}
	}

	/**
	 * Logs a fixed debug line, then starts the activity unless the intent is null.
	 */
	public static void safeStartActivity(SearchAc activity,Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/SearchAc;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
		{
			return;
		}
		activity.startActivity(intent);
	}

}
