/*
 * Flips between the favourite-tags list and the full tag list, updates the button icon and list
 * content, and commits the choice under "showFavTags" so onCreate can restore it.
 */
package com.brabevik.imanga;

import android.preference.PreferenceManager;
import android.view.View;

class FavToggleClickListener implements View.OnClickListener {
    final TagDrawerFragment fragment;

    FavToggleClickListener(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // XOR with true flips the boolean.
        this.fragment.showFavTags ^= true;
        this.fragment.updateFavButton(this.fragment.favButton);
        PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("showFavTags", this.fragment.showFavTags).commit();
    }
}
