/*
 * Caches one storage row's container, title, size and icon views for reuse.
 */
package com.brabevik.imore;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class StorageViewHolder {
    LinearLayout container;
    TextView titleView;
    TextView sizeView;
    ImageView iconView;
}
