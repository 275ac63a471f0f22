/*
 * Closes the related-manga screen on a right swipe detected by SwipeTouchListener, with a
 * slide-out-right exit and no enter animation.
 */
package com.brabevik.imanga;

import android.content.Context;

import com.brabevik.imanganew.R;

class RelatedMangasCloseListener extends SwipeTouchListener
{

	final RelatedMangasAC relatedMangasActivity;

	RelatedMangasCloseListener(RelatedMangasAC activity,Context context)
	{
		super(context);
		this.relatedMangasActivity = activity;
	}

	@Override
	public void onSwipeRight()
	{
		relatedMangasActivity.finish();
		// Called right after finish, so it sets the animation for this closing transition.
		relatedMangasActivity.overridePendingTransition(0,R.anim.slide_out_right);
	}

}
