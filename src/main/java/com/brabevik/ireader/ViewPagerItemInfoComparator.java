/*
 * Sorts ViewPagerItemInfo records by ascending position: positions 4 and 1 compare as 3, so 1 goes
 * first.
 */
package com.brabevik.ireader;

import java.util.Comparator;

class ViewPagerItemInfoComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
    	return compareByPosition((ViewPagerItemInfo) lhs, (ViewPagerItemInfo) rhs);
	}
     
    public int compareByPosition(ViewPagerItemInfo lhs, ViewPagerItemInfo rhs) {
        return lhs.position - rhs.position;
	}
}
