package com.brabevik.imanga;

import android.view.View;

import com.brabevik.imanganew.R;

class HistoryShowcaseTask implements Runnable {
    final HistoryFragment owner;

    HistoryShowcaseTask(HistoryFragment historyFragment) {
        this.owner = historyFragment;
    }

    public void run() {
        // Runs only once the list has laid out at least one row, since the showcase targets the
        // first row's cover, and only while the screen is still shown.
        if (this.owner.getActivity() != null && this.owner.historyList.getChildCount() > 0) {
            // The guide is marked shown before the showcase is built, so a failure below does not
            // make it show again.
            EntranceAC.hisGuideShown = true;
            EntranceAC.markGuideShown(this.owner.getActivity().getApplicationContext(), "G_HIS");
            // Any failure building the showcase is swallowed; the guide stays marked shown.
            try {
                View cover = this.owner.historyList.getChildAt(0).findViewById(R.id.historyMangaCover);
                com.github.amlcurran.showcaseview.targets.ViewTarget target = new com.github.amlcurran.showcaseview.targets.ViewTarget(cover);
                new com.github.amlcurran.showcaseview.ShowcaseView.Builder(this.owner.getActivity()).setTarget(target).setContentText(this.owner.getResources().getString(R.string.g_his_shown)).setStyle(R.style.CustomShowcaseTheme4).build();
            } catch (Exception e) {
            }
        }
    }
}
