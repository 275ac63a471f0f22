package com.brabevik.imanga;

import android.view.View;

class DetailButtonClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    DetailButtonClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.openBookmarks();
    }
}
