/*
 * Listens to the shared fade-out animation, which runs twice for each add tap: first on the add
 * button, then on the favourited label.
 */
package com.brabevik.imanga;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    final AddTagClickListener parent;
    final Animation nextAnimation;

    FadeOutListener(AddTagClickListener parent, Animation nextAnimation) {
        this.parent = parent;
        this.nextAnimation = nextAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // First pass (animating false): hide the button, keeping its space, then show the label
        // and start its fade-in. Second pass: FadeInListener has already set animating, so the
        // label is removed with GONE.
        if (!this.parent.animating) {
            this.parent.holder.addButton.setVisibility(View.INVISIBLE);
            this.parent.holder.favoritedLayout.setVisibility(View.VISIBLE);
            this.parent.holder.favoritedLayout.startAnimation(this.nextAnimation);
        } else {
            this.parent.holder.favoritedLayout.setVisibility(View.GONE);
        }

    }
}
