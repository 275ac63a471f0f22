/*
 * Quintic ease-out returning 1 + (t-1)^5, so t=0.5 maps to 0.96875 and t=1 maps to 1.
 */
package com.brabevik.ireader;

import android.view.animation.Interpolator;

class ViewPagerEaseOutInterpolator implements Interpolator{
	@Override
	public float getInterpolation(float paramFloat) {
		paramFloat -= 1.0F;
		return 1.0F + paramFloat * paramFloat * paramFloat * paramFloat * paramFloat;
	}
}
