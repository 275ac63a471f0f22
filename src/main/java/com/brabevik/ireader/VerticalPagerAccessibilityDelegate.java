/*
 * Exposes the vertical pager to accessibility services. It reports the pager's class name, marks
 * the pager scrollable when the adapter has more than one page, and offers a forward or backward
 * action depending on the current item. Performing an action moves currentItem by one after the
 * same bounds check.
 */
package com.brabevik.ireader;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

class VerticalPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final VerticalPager pager;
	
	VerticalPagerAccessibilityDelegate(VerticalPager pager){
		this.pager=pager;
	}

	@Override
	 public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(VerticalPager.class.getName());
	}
	
	@Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(VerticalPager.class.getName());
        info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        // Forward needs a following page: with 5 pages, items 0 through 3 qualify.
        if(pager.adapter != null && pager.currentItem>=0 && pager.currentItem<pager.adapter.getCount()-1)
        	info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        // Backward needs a preceding page: items 1 through count-1 qualify.
        if(pager.adapter != null && pager.currentItem>0 && pager.currentItem<pager.adapter.getCount())
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
    }
	
	@Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// An action the base delegate handles takes priority over paging.
		if(super.performAccessibilityAction(host, action, args))
			return true;
			
		switch(action) {
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:{
				// The bounds are checked again here because the current item may have changed
				// since the node info was built.
				if(pager.adapter != null && pager.currentItem>=0 && pager.currentItem<pager.adapter.getCount()-1) {
		            pager.setCurrentItem(pager.currentItem+1);
		            return true;
		        }
			}return false;
		    case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:{
			    if(pager.adapter != null && pager.currentItem>0 && pager.currentItem<pager.adapter.getCount()) {
					pager.setCurrentItem(pager.currentItem-1);
					return true;
				}
			}return false;		    
	    }
		return false;
    }
	
}
