package com.brabevik.imanga;

import com.brabevik.imanganew.R;

/**
 * Show tutorial of source switching
 */
class ShowSourceSwitchTip implements Runnable {
    final DisplayHelper page;

    ShowSourceSwitchTip(DisplayHelper p) {
        page = p;
    }

    @Override
    public void run() {
        // The guide is marked shown before the showcase is built, so it is not retried even if
        // building fails.
        EntranceAC.saveGuideShown(page.getActivity().getApplicationContext(), "G_SOURCESWTICH");
        EntranceAC.sourceSwitchGuideShown = true;
        // Any exception from the showcase is swallowed.
        try {
            com.github.amlcurran.showcaseview.a.n target = new com.github.amlcurran.showcaseview.a.n(page.sourceSwitchView);
            new com.github.amlcurran.showcaseview.q(page.getActivity())
                    .a(target)
                    .a(page.getResources().getString(R.string.g_sourceswtich_shown))
                    .a(R.style.CustomShowcaseTheme4)
                    .a();
        } catch (Exception e) {
        }
    }
}
