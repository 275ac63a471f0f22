/*
 * Relays both a change and an invalidation of the adapter's data set to the vertical pager's
 * dataSetChanged.
 */
package com.brabevik.ireader;

import android.database.DataSetObserver;

class VerticalPagerDataObserver extends DataSetObserver{
	final VerticalPager pager;
	
	VerticalPagerDataObserver(VerticalPager pager){
		this.pager=pager;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
