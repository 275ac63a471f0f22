/*
 * Smoothly scrolls the source list so that the row for selectedItem, mapped through positionOf,
 * sits at the top.
 */
package com.brabevik.imore;

class ScrollToSelectionRunnable implements Runnable {
	final ManhuaSSManagerAC activity;

	ScrollToSelectionRunnable(ManhuaSSManagerAC a) {
		this.activity = a;
	}

	@Override
	public void run() {
		activity.getSourceListView().smoothScrollToPositionFromTop(
				activity.positionOf(activity.selectedItem), 0);
	}
}
