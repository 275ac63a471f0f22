/*
 * Shows a showcase hint pointing at the size area of the third row of the storage list, with the
 * custom showcase theme and the g_storagedetail_shown text. The guide is flagged as shown in
 * EntranceAC and under G_STORAGEDETAIL before the view lookup, so it is flagged even when no hint
 * appears.
 */
package com.brabevik.imore;

import android.widget.LinearLayout;

import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanganew.R;

class StorageShowcaseTask implements Runnable {
    final OverallStorageManager storageManager;

    StorageShowcaseTask(OverallStorageManager storageManager) {
        this.storageManager = storageManager;
    }

    @Override
    public void run() {
        // getChildCount counts laid-out rows only; the hint needs index 2, so fewer than three
        // rows means nothing happens.
        if (storageManager.listView.getChildCount() > 2) {
            EntranceAC.storageDetailGuide = true;
            EntranceAC.markGuideShown(storageManager.getApplicationContext(), "G_STORAGEDETAIL");
            try {
                LinearLayout firstView = (LinearLayout) storageManager.listView
                        .getChildAt(2).findViewById(R.id.sizeLL);

                // Rows lacking sizeLL are skipped.
                if (firstView != null) {
                    com.github.amlcurran.showcaseview.targets.ViewTarget target =
                            new com.github.amlcurran.showcaseview.targets.ViewTarget(
                                    firstView);
                    new com.github.amlcurran.showcaseview.ShowcaseView.Builder(storageManager,
                            true)
                            .setTarget(target)
                            .setContentText(storageManager
                                    .getResources()
                                    .getString(
                                            R.string.g_storagedetail_shown))
                            .setStyle(R.style.CustomShowcaseTheme4).build();
                }
            } catch (Exception e) {
            }
        }
    }
}
