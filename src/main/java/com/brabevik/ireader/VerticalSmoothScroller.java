/*
 * A smooth scroller with a fixed direction and a fixed speed.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

class VerticalSmoothScroller extends LinearSmoothScroller {

    final SmoothScrollLayoutManager layoutManager;

    VerticalSmoothScroller(SmoothScrollLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // This vector is used while the target is not yet laid out, and it always points down the
        // list.
        return new PointF(0, 1);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Returns milliseconds per pixel for a speed of 1000 ms per inch, about 2.08 ms per pixel
        // at 480 dpi.
        return 1000f / displayMetrics.densityDpi;
    }

}
