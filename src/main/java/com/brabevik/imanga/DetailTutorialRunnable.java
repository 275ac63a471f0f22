/*
 * Shows the one-time tutorial overlay pointing at the detail screen's favorite button; it does
 * nothing if that button does not exist.
 */
package com.brabevik.imanga;

import com.brabevik.imanganew.R;

class DetailTutorialRunnable implements Runnable {
    final ManhuaDetailAC activity;

    DetailTutorialRunnable(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void run() {
        if (activity.favoriteButton == null)
            return;
        // The guide is marked shown in memory and in storage before the overlay is built, so it is
        // not offered again even if building fails.
        EntranceAC.mangaDetailGuideShown = true;
        EntranceAC.markGuideShown(activity.getApplicationContext(), "G_MANGADETAIL");
        // Any exception while building the overlay is caught and dropped.
        try {
            com.github.amlcurran.showcaseview.targets.ViewTarget target = new com.github.amlcurran.showcaseview.targets.ViewTarget(activity.favoriteButton);
            new com.github.amlcurran.showcaseview.ShowcaseView.Builder(activity)
                    .setTarget(target)
                    .setContentText(activity.getResources().getString(R.string.g_mangadetail_shown))
                    .setStyle(R.style.CustomShowcaseTheme4)
                    .build();
        } catch (Exception e) {
        }
    }
}
