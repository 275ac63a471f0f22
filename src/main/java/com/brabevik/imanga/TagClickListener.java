/*
 * Cycles a tag through three states on each click: plain, included (prefixed "+ " and filled
 * cornflower) and excluded (prefixed "- " and red). It keeps the included and excluded sets in
 * step and writes the new label back to the tag.
 */
package com.brabevik.imanga;

import android.graphics.Color;

import com.brabevik.imanganew.R;
import com.brabevik.c.ThemeUtils;

import java.util.HashSet;

import me.gujun.android.taggroup.TagGroup;

/**
 * Click listener of tags
 */
class TagClickListener implements TagGroup.OnTagClickListener {
    final SearchAc activity;
    final HashSet excludedTags;
    final HashSet includedTags;

    TagClickListener(SearchAc activity, HashSet excludedTags, HashSet includedTags) {
        this.activity = activity;
        this.excludedTags = excludedTags;
        this.includedTags = includedTags;
    }

    @Override
    public void onTagClick(TagGroup.TagView tag) {
        String label = tag.getText().toString();
        String name = null;
        // From "+ " to "- ": the tag moves out of includedTags and into excludedTags.
        if (label.startsWith("+ ")) {
            // Cutting off the two-character prefix gives the bare name, so "+ action" becomes
            // "action".
            name = label.substring(2);
            label = "- " + name;
            tag.setColors(Color.RED, Color.RED);
            tag.setTextColor(Color.WHITE);
            excludedTags.add(name);
            includedTags.remove(name);
        } else if (label.startsWith("- ")) {
            // From "- " back to plain: the tag is removed from excludedTags and the plain colors
            // are restored.
            name = label.substring(2);
            label = name;
            tag.setColors((ThemeUtils.isDarkThemeActive() ? activity.getResources().getColor(R.color.transparent) : Color.WHITE),
                    com.mattyork.colours.Colour.cornflowerColor());
            tag.setTextColor(com.mattyork.colours.Colour.cornflowerColor());
            tag.setChecked(false);
            // At this point label holds the bare name, so the name itself is removed. It is no
            // longer in includedTags, because the earlier "+ " step already removed it.
            excludedTags.remove(label);
        } else {
            // A plain tag becomes included. Each step removes the name from the set it leaves, so
            // a tag is in at most one of the two sets.
            includedTags.add(label);
            name = label;
            label = "+ " + label;
            tag.setColors(com.mattyork.colours.Colour.cornflowerColor(), com.mattyork.colours.Colour.cornflowerColor());
            tag.setTextColor(Color.WHITE);
            tag.setChecked(true);
        }
        tag.setText(label);
    }
}
