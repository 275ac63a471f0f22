/*
 * Orders horizontal pager children so that views that are not decor come first, sorted by
 * position, and decor views come last.
 */
package com.brabevik.ireader;

import android.view.View;

import java.util.Comparator;

class ViewPagerChildComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLayoutParams((View) lhs, (View) rhs);
	}
	
	public int compareLayoutParams(View lhs, View rhs) {
		final ViewPager.LayoutParams llp = (ViewPager.LayoutParams) lhs.getLayoutParams();
        final ViewPager.LayoutParams rlp = (ViewPager.LayoutParams) rhs.getLayoutParams();
        if (llp.isDecor != rlp.isDecor) {
            // When one of the pair is decor, that view sorts after; two pages at positions 2 and 5
            // give -3.
            return llp.isDecor ? 1 : -1;
        }
        return llp.position - rlp.position;
	}
}
