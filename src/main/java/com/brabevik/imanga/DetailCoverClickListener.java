/*
 * Tapping the cover while the manga is in the shelf clears that flag, hides the licensed text and
 * rebuilds the list, unless the reader is opening.
 */
package com.brabevik.imanga;

import android.view.View;

class DetailCoverClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    DetailCoverClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        if (activity.isOpeningReader) return;
        if (activity.isInShelf) {
            activity.isInShelf = false;
            activity.licensedText.setVisibility(View.GONE);
            activity.refreshList();
        }
    }
}
