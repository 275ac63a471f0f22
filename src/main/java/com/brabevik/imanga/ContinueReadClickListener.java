/*
 * Click handler that calls continueReading on its ManhuaDetailAC, the same call
 * ContinueReadingRunnable makes when run.
 */
package com.brabevik.imanga;

import android.view.View;

class ContinueReadClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    ContinueReadClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.continueReading();
    }
}
