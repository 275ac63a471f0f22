package com.brabevik.ireader;

import android.view.View;
import android.view.animation.Animation;

class PageTextHideListener implements Animation.AnimationListener {

	final MangaReader reader;

	PageTextHideListener(MangaReader reader){
		this.reader = reader;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * The page text is hidden only once the animation finishes, so it stays visible while fading
	 * out.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		reader.pageTV.setVisibility
(View.GONE);
		reader.bringBannerToFront();
	}
}
