package com.brabevik.imanga;

import android.view.View;

/**
 * Deletes the selected chapters when the bottom bar's delete button is tapped.
 */
class RefreshClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    RefreshClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {
        activity.deleteSelected();
    }
}
