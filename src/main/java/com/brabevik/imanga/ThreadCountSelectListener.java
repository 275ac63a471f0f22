/*
 * Saves the picked option of ThreadCountDialog's list as the downloadThread preference, storing
 * one more than the chosen position.
 */
package com.brabevik.imanga;

import android.preference.PreferenceManager;
import android.view.View;

class ThreadCountSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {

    final ThreadCountDialog fragment;

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog h1, View view, int i, CharSequence charsequence) {
        // Example: the first item stores 1 and the third stores 3; commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(fragment.host.getContext()).edit().putInt("downloadThread", i + 1).commit();
        return true;
    }

    ThreadCountSelectListener(ThreadCountDialog settingsFragment) {
        fragment = settingsFragment;
    }
}
