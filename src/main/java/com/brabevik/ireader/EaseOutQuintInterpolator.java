/*
 * Quintic ease-out f(t) = 1 + (t-1)^5: f(0)=0, f(0.5)=0.96875, f(1)=1.
 */
package com.brabevik.ireader;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator{
	@Override
	public float getInterpolation(float paramFloat) {
		paramFloat -= 1.0F;
		return 1.0F + paramFloat * paramFloat * paramFloat * paramFloat * paramFloat;
	}
}
