/*
 * Click handler that opens the bookmark list through the detail activity's openBookmarks.
 */
package com.brabevik.imanga;

import android.view.View;

class BookmarkButtonClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    BookmarkButtonClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.openBookmarks();
    }
}
