package com.brabevik.imanga;

import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.imanganew.R;

/**
 * The download settings of a settings screen (its host): the number of download threads, chosen in a dialog and
 * saved under "downloadThread" by ThreadCountSelectListener.
 */
public class ThreadCountDialog {
    final Fragment host;

    public ThreadCountDialog(Fragment host) {
        this.host = host;
    }

    public void showThreadCountDialog() {
        int threads = PreferenceManager.getDefaultSharedPreferences(host.getContext()).getInt("downloadThread", 3);
        new MaterialDialog.Builder(host.getContext())
                .title(R.string.download_threads)
                .items("1", "2", "3", "4", "5")
                .itemsCallbackSingleChoice(threads - 1, new ThreadCountSelectListener(this))
                .show();
    }
}
