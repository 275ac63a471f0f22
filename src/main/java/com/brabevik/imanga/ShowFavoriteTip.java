/*
 * Shows the one-time tutorial overlay on the first favorites grid cell, marking the guide as shown
 * beforehand; with no grid or no cells it does nothing.
 */
package com.brabevik.imanga;

import android.view.View;

import com.brabevik.imanganew.R;

/**
 * Show favorite item tutorial
 */
class ShowFavoriteTip implements Runnable {
    final FavoriteFragment page;

    ShowFavoriteTip(FavoriteFragment p) {
        page = p;
    }

    @Override
    public void run() {
        //不再显示提示; a grid already left (its list is let go in onDestroy) shows no tip
        if (page.recyclerView != null && page.recyclerView.getChildCount() > 0) {
            // The static flag and the stored mark are both set before the overlay is built, so a
            // failure below still counts as shown.
            EntranceAC.favMangaGuideShown = true;
            EntranceAC.markGuideShown(page.getActivity().getApplicationContext(), "G_FAVMANGA");
            try {
                // Child 0 is the first laid-out cell, which is the top visible one rather than
                // necessarily the first favorite.
                View targetView = page.recyclerView.getChildAt(0);
                com.github.amlcurran.showcaseview.targets.ViewTarget target = new com.github.amlcurran.showcaseview.targets.ViewTarget(targetView);
                new com.github.amlcurran.showcaseview.ShowcaseView.Builder(page.getActivity(), true)
                        .setTarget(target)
                        .setContentText(page.getResources().getString(R.string.g_favmanga_shown))
                        .setStyle(R.style.CustomShowcaseTheme4)
                        .build();
            } catch (Exception e) {
            }
        }
    }
}
