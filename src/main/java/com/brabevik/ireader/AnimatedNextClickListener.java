/*
 * Plays the scale-down animation on the reader's next button, then moves to an adjacent chapter
 * chosen by the static reading-direction flag.
 */
package com.brabevik.ireader;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brabevik.imanganew.R;

class AnimatedNextClickListener implements View.OnClickListener{

    final MangaReader reader;
    AnimatedNextClickListener(MangaReader reader){
        this.reader = reader;


    }

    @Override
    public void onClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                reader.getApplicationContext(), R.anim.scale_down);
        // The mirror of the main nav button, animating the alternate button.
        reader.nextBtn.startAnimation(anim);
        // When MangaReader.isToLeft is false this button opens the previous chapter, otherwise the
        // next one.
        if (!MangaReader.isToLeft) reader.goPreviousChapter();

        else reader.goNextChapter(false);

    }
}
