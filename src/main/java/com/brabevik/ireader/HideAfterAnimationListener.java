package com.brabevik.ireader;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bottom toolbar once its slide-out animation finishes; INVISIBLE keeps its layout space.
 */
class HideAfterAnimationListener implements Animation.AnimationListener {

    private final MangaReader reader;

    HideAfterAnimationListener(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        reader.bottomToolBar.setVisibility
(View.INVISIBLE);
    }
}
