/*
 * On a broadcast, reinitialises the image loader, clears the DisplayHelper's content, and reloads
 * it from the first recommended tag. It also sets the action bar title to that tag's name.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

class SwitchReceiver extends BroadcastReceiver {
    final DisplayHelper fragment;

    SwitchReceiver(DisplayHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DisplayHelper.initImageLoader(this.fragment.getActivity(), true);
        this.fragment.resetContent();
        // Index 0 is the first recommended tag; its link is stored in currentLink before the load
        // uses it.
        this.fragment.currentLink = SharedApplication.tagData.getRecommendTagLink(0);
        this.fragment.loadContent(this.fragment.currentLink, false, true);
        ((AppCompatActivity)this.fragment.getActivity()).getSupportActionBar().setTitle(SharedApplication.tagData.getRecommendTagName(0));
    }
}
