/*
 * A tag tap copies the tag's text into the activity's current query and sets it in the search view
 * with submit true, which runs the search.
 */
package com.brabevik.imanga;

import me.gujun.android.taggroup.TagGroup;

class SearchTagClickListener implements TagGroup.OnTagClickListener
{

	final SearchAc searchActivity;

	SearchTagClickListener(SearchAc activity)
	{
		this.searchActivity = activity;
	}

	@Override
	public void onTagClick(TagGroup.TagView tag)
	{
		searchActivity.currentQuery = tag.getText()
										  .toString();
		searchActivity.searchView.setQuery(searchActivity.currentQuery,true);
	}

}
