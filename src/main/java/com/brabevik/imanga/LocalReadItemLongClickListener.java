/*
 * A long press toggles the fragment's selection mode. Turning it on disables fast scroll, starts
 * the selection action mode and redraws to show checkboxes. Turning it off re-enables fast scroll
 * and finishes the action mode, whose destroy callback clears the selection.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

class LocalReadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocalReadFragment fragment;

    LocalReadItemLongClickListener(LocalReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectionMode = (!fragment.selectionMode);

        if (fragment.selectionMode) {
            fragment.listView.setFastScrollEnabled(false);
            fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.new SelectionModeCallback());
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.listView.setFastScrollEnabled(true);
            if (fragment.actionMode != null) {
                fragment.actionMode.finish();
            }
        }
        // Always consumes the long press.
        return true;
    }
}
