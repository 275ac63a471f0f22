/*
 * Caches row views for both list adapters, and each adapter fills only its own fields.
 */
package com.brabevik.ireader;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView pageNumberView;
    TextView titleView;
    ImageView thumbView;

    ViewHolder() {
    }
}
