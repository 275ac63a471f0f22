package com.brabevik.ireader;

class ViewPagerEndScrollRunnable implements Runnable {
	final ViewPager pager;
	
	ViewPagerEndScrollRunnable(ViewPager pager){
		this.pager=pager;
	}

	@Override
	public void run() {
		// Scroll state goes to 0 before completeScroll runs.
		pager.setScrollState(0);
        pager.completeScroll();
	}
	
}
