/*
 * Listener for the detail activity's expandable text that takes no action when the text expands or
 * collapses.
 */
package com.brabevik.imanga;

import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

class ExpandTextListener implements ExpandableTextView.OnExpandStateChangeListener {
    final ManhuaDetailAC activity;

    ExpandTextListener(ManhuaDetailAC ac) {
        activity = ac;
    }

    @Override
    public void onExpandStateChanged(TextView textView, boolean isExpanded) {

    }
}
