package com.brabevik.ireader;

import static androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE;

class VerticalPagerEndScrollRunnable implements Runnable {
	final VerticalPager pager;
	
	VerticalPagerEndScrollRunnable(VerticalPager pager){
		this.pager=pager;
	}

	@Override
	public void run() {
		// Scroll state goes to idle before completeScroll runs.
		pager.setScrollState(SCROLL_STATE_IDLE);
        pager.completeScroll();
	}
	
}
