/*
 * Holds the views of one history row, found once at inflation and reused when the row is recycled.
 */
package com.brabevik.imanga;

import android.widget.CheckBox;
import android.widget.TextView;

import com.brabevik.iviews.RoundImageView;

class HistoryViewHolder {
    TextView authorView;
    CheckBox checkBox;
    TextView dateView;
    RoundImageView cover;
    TextView lastReadView;
    TextView nameView;
    TextView websiteView;

    public HistoryViewHolder() {

    }

}
