/*
 * Holds one grid cell's views, so GridAdapter looks them up once per inflated cell and reuses them
 * through the view tag.
 */
package com.brabevik.imanga;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GridCellHolder {
    ImageView coverImage;
    TextView nameText;
    TextView latestText;
    RelativeLayout container;
}
