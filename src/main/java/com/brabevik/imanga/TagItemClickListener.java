/*
 * Opens a DisplayHelper for the tapped tag, passing the tag's name and link as the "tagName" and
 * "tJLink" arguments and showing it through the fragment's openFragment.
 */
package com.brabevik.imanga;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

class TagItemClickListener implements AdapterView.OnItemClickListener {
    final TagDrawerFragment fragment;

    TagItemClickListener(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment target = new DisplayHelper();
        Bundle args = new Bundle();
        // in favourites-only mode a row stands for the tag its favourite entry names
        int index = this.fragment.showFavTags ? this.fragment.favTagIds.get(position) : position;
        // With favTagIds [7, 2], tapping row 1 in favourites mode opens tag 2; in the full list,
        // row 1 opens tag 1.
        String link = SharedApplication.tagData.getTagLink(index);
        args.putString("tagName", SharedApplication.tagData.getTagName(index));
        args.putString("tJLink", link);
        target.setArguments(args);
        this.fragment.openFragment(target);
    }
}
