/*
 * A cubic ease-out curve, (x - 1)^3 + 1, maps 0 to 0 and 1 to 1, rising fast and then flattening;
 * an input of 0.5 gives 0.875.
 */
package com.brabevik.ireader;

import android.view.animation.Interpolator;

class OutlineInterpolator implements Interpolator {
    final OutlineContainer container;

    OutlineInterpolator(OutlineContainer outlineContainer) {
        this.container = outlineContainer;
    }

    public float getInterpolation(float input) {
        input -= 1.0f;
        return (input * input * input) + 1.0f;
    }
}
