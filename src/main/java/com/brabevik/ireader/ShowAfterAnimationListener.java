/*
 * Ends the toolbar animation: when show is true it makes the page label and bottom toolbar visible
 * and raises them above the page. In both cases it clears reader.alphaAnimation.
 */
package com.brabevik.ireader;

import android.view.View;
import android.view.animation.Animation;

class ShowAfterAnimationListener implements Animation.AnimationListener {

    private final MangaReader reader;
    private final boolean show;

    ShowAfterAnimationListener(MangaReader mr,boolean flag) {
        this.reader = mr;
        this.show = flag;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(show){
            reader.pageTV.setVisibility(View.VISIBLE);
            reader.bottomToolBar.setVisibility(View.VISIBLE);

            // The toolbar is raised before the label, so the label ends up on top.
            reader.bottomToolBar.bringToFront();
            reader.pageTV.bringToFront();
        }
        reader.alphaAnimation = null;

    }
}
