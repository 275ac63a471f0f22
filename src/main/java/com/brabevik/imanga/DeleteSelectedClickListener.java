package com.brabevik.imanga;

import android.view.View;

/**
 * Deletes the selected chapters when the bottom bar's delete button is tapped.
 */
class DeleteSelectedClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    DeleteSelectedClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {
        activity.deleteSelected();
    }
}
