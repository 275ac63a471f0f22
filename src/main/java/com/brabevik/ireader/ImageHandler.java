package com.brabevik.ireader;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.brabevik.imanganew.R;
import com.brabevik.c.NetworkUtil;

/**
 * Runs page-loading messages on the view's handler. A what of -1 ends loading, and any value of 0
 * or above is a progress percent for the circle. On -1 it shows either pageBitmap or the failure
 * face and error text, then hides and removes the progress widgets and clears pageBitmap.
 */
class ImageHandler extends Handler {
    final ManhuaGestureImageRL view;

    ImageHandler(ManhuaGestureImageRL manhuaGestureImageRL) {
        this.view = manhuaGestureImageRL;
    }

    public void handleMessage(Message msg) {
        if (msg.what == -1) {
            if (this.view.pageBitmap == null) {
                if (this.view.retryButton != null) {
                    this.view.retryButton.setImageResource(R.drawable.failed_face);
                    this.view.retryButton.setVisibility(View.VISIBLE);
                }
                if (this.view.errorText != null) {
                    // The no-network text is set only when no network is available. Otherwise
                    // errorText keeps whatever text it already holds.
                    if (!NetworkUtil.isNetworkAvailable(this.view.context)) {
                        this.view.errorText.setText(R.string.no_network);
                    }
                    this.view.errorText.setVisibility(View.VISIBLE);
                }
            } else if (this.view.imageView != null) {
                // MATRIX scaling draws the bitmap with the view's image matrix instead of a fixed
                // fit.
                this.view.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                this.view.imageView.setImageBitmap(this.view.pageBitmap);
            }
            if (this.view.imageView != null) {
                this.view.imageView.setVisibility(View.VISIBLE);
            }
            if (this.view.tiledImageView != null) {
                this.view.tiledImageView.setVisibility(View.GONE);
            }
            if (this.view.progressContainer != null) {
                this.view.progressContainer.setVisibility(View.GONE);
                if (this.view.progressCircle != null) {
                    this.view.progressCircle.setVisibility(View.GONE);
                }
                this.view.removeView(this.view.progressContainer);
                // Nulling progressCircle makes later progress messages skip the removed view,
                // because the branch below checks for null.
                this.view.progressCircle = null;
            }
            if (this.view.progressBar != null) {
                this.view.progressBar.setVisibility(View.GONE);
                this.view.removeView(this.view.progressBar);
            }
            // The reference is dropped once the ImageView holds the bitmap, so the next load
            // starts from null.
            this.view.pageBitmap = null;
        } else if (msg.what >= 0 && this.view.progressCircle != null) {
            this.view.progressCircle.setProgress(((float) msg.what) / 100.0f);
        }
    }
}
