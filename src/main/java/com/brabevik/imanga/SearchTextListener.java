/*
 * Filters favorites by title as the query changes and shows the matches in a new adapter.
 */
package com.brabevik.imanga;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.brabevik.download.FavoriteManager;

import java.util.ArrayList;

class SearchTextListener implements FloatingSearchView.OnQueryChangeListener {
	final FavoriteFragment fragment;

	SearchTextListener(FavoriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSearchTextChanged(String oldQuery, String newQuery) {
		fragment.searching = true;
		fragment.searchResults = new ArrayList<>();
		// Case-insensitive substring match on titles; an empty query matches every title.
		for (com.brabevik.download.SavedItem item: FavoriteManager.getItems()) {
			if (item.getTitle().toLowerCase().contains(newQuery.toLowerCase()))
				fragment.searchResults.add(item);
		}
		// The new adapter is set directly, without the drag wrapper, after the drag manager is
		// released.
		fragment.adapter = fragment.new FavoriteAdapter(fragment.searchResults);

		if (fragment.dragDropManager != null) {
			fragment.dragDropManager.release();
		}

		fragment.recyclerView.setAdapter(fragment.adapter);
	}
}
