/*
 * Once the local read list has rows, marks the local read guide as shown and points a showcase
 * overlay at the first row's cover image.
 */
package com.brabevik.imanga;

import android.view.View;

import com.brabevik.imanganew.R;

/**
 * Showcase view
 */
class LocalReadShowcaseTask implements Runnable {
    final LocalReadFragment fragment;

    LocalReadShowcaseTask(LocalReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With no rows, nothing happens and the guide is not marked as shown.
        if (fragment.listView.getChildCount() > 0) {
            EntranceAC.hideTips = true;
            EntranceAC.markGuideShown(fragment.getActivity().getApplicationContext(), "localReadGuid");

            // show showcase view
            try {
                // Any exception while building the overlay, such as a missing cover view, is
                // swallowed. The guide has already been marked by then.
                View cover = fragment.listView.getChildAt(0).findViewById(R.id.localReadItemCover);

                com.github.amlcurran.showcaseview.targets.ViewTarget target = new com.github.amlcurran.showcaseview.targets.ViewTarget(cover);
                new com.github.amlcurran.showcaseview.ShowcaseView.Builder(fragment.getActivity(), true).setTarget(target)
                        .setContentText(fragment.getResources().getString(R.string.g_local_read_shown))
                        .setStyle(R.style.CustomShowcaseTheme4).build();
            } catch (Exception e1) {
            }
        }
    }
}
