/*
 * Keeps the four child views of one source row, so a recycled row skips findViewById lookups.
 */
package com.brabevik.imore;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

class SourceViewHolder {
    AppCompatCheckBox checkBox;
    TextView titleView;
    ImageButton exposeButton;
    ImageButton deleteButton;
}
