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
        String link = SharedApplication.tagData.getTagLink(position);
        args.putString("tagName", SharedApplication.tagData.getTagName(position));
        args.putString("tJLink", link);
        target.setArguments(args);
        this.fragment.openFragment(target);
    }
}
