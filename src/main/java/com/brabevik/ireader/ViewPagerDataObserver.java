/*
 * Forwards both a data-set change and an invalidation to the horizontal pager's dataSetChanged.
 */
package com.brabevik.ireader;

import android.database.DataSetObserver;

class ViewPagerDataObserver extends DataSetObserver{
	final ViewPager pager;
	
	ViewPagerDataObserver(ViewPager pager){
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
