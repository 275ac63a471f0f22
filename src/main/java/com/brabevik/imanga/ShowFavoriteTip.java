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
        //不再显示提示
        if (page.recyclerView.getChildCount() > 0) {
            // The guide is marked shown before the attempt, so a failure below still stops it from
            // showing again.
            EntranceAC.favMangaGuideShown = true;
            EntranceAC.saveGuideShown(page.getActivity().getApplicationContext(), "G_FAVMANGA");
            // Any failure while building the showcase is swallowed, so the tip can never crash the
            // page.
            try {
                View targetView = page.recyclerView.getChildAt(0);
                com.github.amlcurran.showcaseview.a.n target = new com.github.amlcurran.showcaseview.a.n(targetView);
                new com.github.amlcurran.showcaseview.q(page.getActivity(), true)
                        .a(target)
                        .a(page.getResources().getString(R.string.g_favmanga_shown))
                        .a(R.style.CustomShowcaseTheme4)
                        .a();
            } catch (Exception e) {
            }
        }
    }
}
