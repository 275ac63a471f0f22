package com.brabevik.imanga;

import android.view.View;
import android.widget.Toast;

import com.brabevik.imanganew.R;

/**
 * Starts resolving chapter URLs for the selected chapters and shows a persistent loading notice.
 * With nothing selected it only shows a toast.
 */
class DownloadClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;

    DownloadClickListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedPositions.size() > 0) {
            // Any notice already on screen is cleared first so that notices do not stack.
            de.b.a.a.a.d_2.a();
            de.b.a.a.a.i style = new de.b.a.a.a.k().a(-13388315).a();
            de.b.a.a.a.a_2 config = new de.b.a.a.a.c_2().a(-1).a();
            de.b.a.a.a.d_2.a(activity, activity.getResources().getString(R.string.loading_ch_jsons), style).a(config).b();
            activity.resolveChapterUrls();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.ipls_select), Toast.LENGTH_SHORT).show();
        }
    }
}
