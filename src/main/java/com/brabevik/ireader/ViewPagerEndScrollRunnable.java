package com.brabevik.ireader;

import static androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE;

class ViewPagerEndScrollRunnable implements Runnable {
	final ViewPager pager;
	
	ViewPagerEndScrollRunnable(ViewPager pager){
		this.pager=pager;
	}

	@Override
	public void run() {
		// Scroll state goes to idle before completeScroll runs.
		pager.setScrollState(SCROLL_STATE_IDLE);
        pager.completeScroll();
	}
	
}
