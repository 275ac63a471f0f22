/*
 * Plays the scale-down animation on the reader's previous button, then moves to an adjacent
 * chapter, chosen the opposite way from the next button.
 */
package com.brabevik.ireader;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brabevik.imanganew.R;

class AnimatedPreviousClickListener implements View.OnClickListener{

    final MangaReader reader;
    AnimatedPreviousClickListener(MangaReader reader){
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                reader.getApplicationContext(), R.anim.scale_down);
        reader.preBtn.startAnimation(anim);
        // Here isToLeft true means the previous chapter, the reverse of the next button's test.
        if (MangaReader.isToLeft) reader.goPreviousChapter();
        else reader.goNextChapter(false);
    }
}
