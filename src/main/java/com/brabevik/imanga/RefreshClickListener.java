package com.brabevik.imanga;

import android.view.View;

/**
 * Reloads the manga detail when the refresh control is tapped.
 */
class RefreshClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    RefreshClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {
        activity.refreshDetail();
    }
}
