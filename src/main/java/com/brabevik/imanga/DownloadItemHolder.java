/*
 * Plain holder for one download row's views: the row container, three text labels, a number
 * progress bar and a selection checkbox.
 */
package com.brabevik.imanga;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

class DownloadItemHolder {
    RelativeLayout container;
    TextView        titleView;
    TextView        countView;
    TextView        infoView;
    NumberProgressBar progressBar;
    CheckBox        selectBox;
}
