/*
 * Orders ItemInfo records by ascending position, returning the difference of the two positions.
 */
package com.brabevik.ireader;

import java.util.Comparator;

class ItemInfoComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
    	return compareByPosition((ItemInfo) lhs, (ItemInfo) rhs);
	}
     
    public int compareByPosition(ItemInfo lhs, ItemInfo rhs) {
        return lhs.position - rhs.position;
	}
}
