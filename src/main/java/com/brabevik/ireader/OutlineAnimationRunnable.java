/*
 * Runs one frame of a 500 ms outline fade. It sets outlineAlpha from the elapsed time through the
 * container's interpolator, redraws, and reposts container.animator after 16 ms until time runs
 * out. At the end it sets the alpha to zero, redraws once more and stops the container.
 */
package com.brabevik.ireader;

import android.view.animation.AnimationUtils;

class OutlineAnimationRunnable implements Runnable {
    final OutlineContainer container;

    OutlineAnimationRunnable(OutlineContainer outlineContainer) {
        this.container = outlineContainer;
    }

    public void run() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        long elapsed = now - this.container.startTime;
        if (elapsed < 500) {
            this.container.outlineAlpha = this.container.interpolator.getInterpolation(1.0f - (((float) elapsed) / 500.0f));
            this.container.invalidate();
            this.container.postDelayed(this.container.animator, 16);
            return;
        }
        this.container.outlineAlpha = 0.0f;
        this.container.invalidate();
        this.container.stop();
    }
}
