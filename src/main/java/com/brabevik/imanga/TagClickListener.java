package com.brabevik.imanga;

import android.graphics.Color;

import com.brabevik.imanganew.R;
import com.brabevik.c.ThemeUtils;

import java.util.HashSet;

import me.gujun.android.taggroup.TagGroup;

/**
 * Click listener of tags
 */
class TagClickListener implements TagGroup.c_2 {
    final SearchAc activity;
    final HashSet includedTags;
    final HashSet excludedTags;

    TagClickListener(SearchAc activity, HashSet includedTags, HashSet excludedTags) {
        this.activity = activity;
        this.includedTags = includedTags;
        this.excludedTags = excludedTags;
    }

    @Override
    public void a(TagGroup.TagView tag) {
        // Each click cycles the label through three states, e.g. "Action", then "+ Action", then
        // "- Action", then back to "Action".
        String s = tag.getText().toString();
        String s2 = null;
        // From "+ " to "- ": the tag moves out of excludedTags and into includedTags.
        if (s.startsWith("+ ")) {
            s2 = s.substring(2);
            s = "- " + s2;
            tag.a(Color.RED, Color.RED);
            tag.setTextColor(Color.WHITE);
            includedTags.add(s2);
            excludedTags.remove(s2);
        } else if (s.startsWith("- ")) {
            // From "- " back to plain: the tag is removed from includedTags and the plain colors
            // are restored.
            s2 = s.substring(2);
            s = s2;
            tag.a((ThemeUtils.isDarkThemeActive() ? activity.getResources().getColor(R.color.transparent) : Color.WHITE),
                    com.mattyork.colours.Colour.cornflowerColor());
            tag.setTextColor(com.mattyork.colours.Colour.cornflowerColor());
            tag.a(false);
            includedTags.remove(s);
        } else {
            excludedTags.add(s);
            s2 = s;
            s = "+ " + s;
            tag.a(com.mattyork.colours.Colour.cornflowerColor(), com.mattyork.colours.Colour.cornflowerColor());
            tag.setTextColor(Color.WHITE);
            tag.a(true);
        }
        tag.setText(s);
    }
}
