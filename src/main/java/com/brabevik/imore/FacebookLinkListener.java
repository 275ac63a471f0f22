/*
 * Click listener that opens a fixed Facebook page through the given activity's openUrl method.
 */
package com.brabevik.imore;

import android.view.View;

class FacebookLinkListener implements View.OnClickListener {
    final AActivity activity;

    FacebookLinkListener(AActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUrl("https://www.facebook.com/readerhome");
    }
}
