/*
 * Starts queueing the selected chapters for download, or asks the user to select some when nothing
 * is selected.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.Toast;

import com.brabevik.imanganew.R;

class DownloadClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    DownloadClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedPositions.size() > 0) {
            de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
            de.keyboardsurfer.android.widget.crouton.Style style = new de.keyboardsurfer.android.widget.crouton.Style.Builder().setBackgroundColorValue(de.keyboardsurfer.android.widget.crouton.Style.holoBlueLight).build();
            // Infinite duration keeps the loading message up until the croutons are cancelled;
            // ChapterQueueHandler cancels all croutons before it shows its summary.
            de.keyboardsurfer.android.widget.crouton.Configuration config = new de.keyboardsurfer.android.widget.crouton.Configuration.Builder().setDuration(de.keyboardsurfer.android.widget.crouton.Configuration.DURATION_INFINITE).build();
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(activity, activity.getResources().getString(R.string.loading_ch_jsons), style).setConfiguration(config).show();
            // The message is shown first, so it is already visible while this call's work runs.
            activity.resolveChapterUrls();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.ipls_select), Toast.LENGTH_SHORT).show();
        }
    }
}
