package com.brabevik.ireader;

class VerticalPagerEndScrollRunnable implements Runnable {
	final VerticalPager pager;
	
	VerticalPagerEndScrollRunnable(VerticalPager pager){
		this.pager=pager;
	}

	@Override
	public void run() {
		// Scroll state goes to 0 before completeScroll runs.
		pager.setScrollState(0);
        pager.completeScroll();
	}
	
}
