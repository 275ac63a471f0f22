/*
 * Click listener for a locked source's button. It creates a new pro-version dialog, keeps it in
 * the activity's proVersionDialog field and shows it with the tag "pro version".
 */
package com.brabevik.imore;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brabevik.iviews.ProVersionDialog;

class ProVersionClickListener implements View.OnClickListener {
    final SourceListAdapter adapter;

    ProVersionClickListener(SourceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = adapter.activity.getSupportFragmentManager();
        adapter.activity.proVersionDialog = new ProVersionDialog();
        adapter.activity.proVersionDialog.show(fragmentManager, "pro version");
    }
}
