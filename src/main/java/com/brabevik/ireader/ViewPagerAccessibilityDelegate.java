/*
 * Exposes the horizontal pager to accessibility services. Events and node info report the pager's
 * class and whether it has more than one page. Scroll events also carry the page count and the
 * current item. The node offers a forward or backward action based on canScrollHorizontally, and
 * performing one moves currentItem by one in that direction.
 */
package com.brabevik.ireader;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityEventCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;

class ViewPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final ViewPager pager;
	
	ViewPagerAccessibilityDelegate(ViewPager pager){
		this.pager=pager;
	}

	@Override
	 public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		 super.onInitializeAccessibilityEvent(host, event);
	        event.setClassName(ViewPager.class.getName());
	        final AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
	        recordCompat.setScrollable(hasMultiplePages());
	        // Only scroll events carry item indices; from and to both equal the current item, for
	        // example 3 and 3.
	        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED
	                && pager.adapter != null) {
	            recordCompat.setItemCount(pager.adapter.getCount());
	            recordCompat.setFromIndex(pager.currentItem);
	            recordCompat.setToIndex(pager.currentItem);
	        }
	}
	
	@Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        // canScrollHorizontally(1) asks about later pages, and -1 about earlier ones.
        if (pager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }
	
	@Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// An action the base delegate handles wins, and no paging happens.
		if(super.performAccessibilityAction(host, action, args))
			return true;
			
		switch(action) {
		    case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:{
		    	// The check is repeated when the action runs, because the pager may already be at
		    	// an edge.
		    	if(pager.canScrollHorizontally(1)) {
		            pager.setCurrentItem(pager.currentItem+1);
		            return true;
		        }
			}return false;
		    case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:{
			    if(pager.canScrollHorizontally(-1)) {
					pager.setCurrentItem(pager.currentItem-1);
					return true;
				}
			}return false;		    
	    }
		return false;
    }
	
    /**
     * Scrolling needs more than one page; a null adapter counts as not scrollable.
     */
    private boolean hasMultiplePages() {
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }
}
