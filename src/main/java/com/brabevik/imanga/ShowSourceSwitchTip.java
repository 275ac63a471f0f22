/*
 * Records that the source-switch guide has been shown, then points a tutorial overlay at the
 * helper's source switch view.
 */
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
        // Marking comes before the overlay, so the guide counts as shown even if the overlay
        // cannot be built.
        EntranceAC.markGuideShown(page.getActivity().getApplicationContext(), "G_SOURCESWTICH");
        EntranceAC.sourceSwitchGuideShown = true;
        // Any exception while building the overlay is caught and dropped, so the caller continues.
        try {
            com.github.amlcurran.showcaseview.targets.ViewTarget target = new com.github.amlcurran.showcaseview.targets.ViewTarget(page.sourceSwitchView);
            new com.github.amlcurran.showcaseview.ShowcaseView.Builder(page.getActivity())
                    .setTarget(target)
                    .setContentText(page.getResources().getString(R.string.g_sourceswtich_shown))
                    .setStyle(R.style.CustomShowcaseTheme4)
                    .build();
        } catch (Exception e) {
        }
    }
}
