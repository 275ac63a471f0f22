/*
 * Handles a tap on a tag row's add button: it stores the row's position in the fragment's
 * favourite list, then swaps the button for the favourited label. It does this with a fade-out and
 * fade-in pair whose listeners hand control to each other.
 */
package com.brabevik.imanga;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brabevik.imanganew.R;

class AddTagClickListener implements View.OnClickListener {
    /**
     * Set to true by FadeInListener once the label has faded in. FadeOutListener reads it to tell
     * the button's fade-out from the label's later one.
     */
    boolean animating;
    final TagListAdapter adapter;
    final int position;
    final ViewHolder holder;

    AddTagClickListener(TagListAdapter adapter, int position, ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.animating = false;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.favTagIds.add(this.position);
        Animation fadeOut = AnimationUtils.loadAnimation(this.adapter.fragment.getActivity().getApplicationContext(), R.anim.ifade_out);
        Animation fadeIn = AnimationUtils.loadAnimation(this.adapter.fragment.getActivity().getApplicationContext(), R.anim.ifade_in);
        fadeOut.setAnimationListener(new FadeOutListener(this, fadeIn));
        fadeIn.setAnimationListener(new FadeInListener(this, fadeOut));
        this.holder.addButton.startAnimation(fadeOut);
    }
}
