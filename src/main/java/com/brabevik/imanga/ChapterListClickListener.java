package com.brabevik.imanga;

import android.view.View;

class ChapterListClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    ChapterListClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.continueReading();
    }
}
