package com.brabevik.imanga;

import com.brabevik.imanganew.R;

class DetailTutorialRunnable implements Runnable {
    final ManhuaDetailAC activity;

    DetailTutorialRunnable(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void run() {
        // With no favorite button there is nothing to point at, and the guide is not marked shown.
        if (activity.favoriteButton == null)
            return;
        // Marked shown before the attempt, so a failure below is not retried.
        EntranceAC.mangaDetailGuideShown = true;
        EntranceAC.saveGuideShown(activity.getApplicationContext(), "G_MANGADETAIL");
        try {
            com.github.amlcurran.showcaseview.a.n target = new com.github.amlcurran.showcaseview.a.n(activity.favoriteButton);
            new com.github.amlcurran.showcaseview.q(activity)
                    .a(target)
                    .a(activity.getResources().getString(R.string.g_mangadetail_shown))
                    .a(R.style.CustomShowcaseTheme4)
                    .a();
        } catch (Exception e) {
        }
    }
}
