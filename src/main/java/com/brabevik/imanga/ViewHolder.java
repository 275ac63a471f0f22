package com.brabevik.imanga;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's title, add button and favourited label so recycled rows skip findViewById.
 */
class ViewHolder {
    TextView title;
    ImageButton addButton;
    LinearLayout favoritedLayout;
}
