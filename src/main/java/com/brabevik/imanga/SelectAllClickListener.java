/*
 * Toggles between selecting every chapter and selecting none, choosing by the button's current
 * label, then refreshes the list.
 */
package com.brabevik.imanga;

import android.view.View;

import com.brabevik.imanganew.R;

class SelectAllClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    SelectAllClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {
        // There is nothing to select before the manga has loaded.
        if (ManhuaDetailAC.currentManga == null) {
            return;
        }
        if (activity.selectAllButton.getText().equals(activity.getResources().getString(R.string.iselect_all))) {
            activity.selectedDownloadedPositions.clear();
            activity.selectedDownloadedPositions.addAll(activity.downloadedPositions);
            for (int i = 0; i < ManhuaDetailAC.currentManga.getChapterCount(); i++) {
                activity.selectedPositions.add(i);
            }

            // Downloaded chapters end up only in selectedDownloadedPositions: with 5 chapters and
            // {1, 3} downloaded, selectedPositions ends as {0, 2, 4}.
            activity.selectedPositions.removeAll(activity.selectedDownloadedPositions);
            activity.selectAllButton.setText(activity.getResources().getString(R.string.iselect_none));
        } else {
            activity.selectedDownloadedPositions.clear();
            activity.selectedPositions.clear();
            activity.selectAllButton.setText(activity.getResources().getString(R.string.iselect_all));
        }
        activity.refreshList();
    }
}
