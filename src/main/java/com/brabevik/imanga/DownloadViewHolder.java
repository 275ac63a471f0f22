/*
 * Caches one download row's child views, filled once when the row is inflated and stored in its
 * tag so later binds skip view lookups.
 */
package com.brabevik.imanga;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.brabevik.iviews.RoundImageView;
import com.github.lzyzsd.circleprogress.ArcProgress;

class DownloadViewHolder {
    RoundImageView cover;
    TextView name;
    TextView status;
    TextView website;
    AppCompatCheckBox checkBox;
    TextView progressText;
    RelativeLayout progressLayout;
    ArcProgress progressBar;
}
