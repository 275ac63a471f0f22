/*
 * Listens to the favourited label's fade-in. When it ends, it marks the click listener as
 * animating and schedules the shared fade-out two seconds later.
 */
package com.brabevik.imanga;

import android.view.animation.Animation;

class FadeInListener implements Animation.AnimationListener {
    final AddTagClickListener parent;
    final Animation fadeOut;

    FadeInListener(AddTagClickListener parent, Animation fadeOut) {
        this.parent = parent;
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set before the delayed fade-out runs, so FadeOutListener hides the label rather than
        // fading it in again.
        this.parent.animating = true;
        // fade the "favorited" label out again after a short delay
        this.parent.holder.favoritedLayout.postDelayed(new RestartAnimRunnable(this), 2000L);
    }
}
