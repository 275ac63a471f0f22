/*
 * Click listener that opens a fixed website address through the given activity's openUrl method.
 */
package com.brabevik.imore;

import android.view.View;

class WebsiteLinkListener implements View.OnClickListener {
    final AActivity activity;

    WebsiteLinkListener(AActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUrl("http://www.readerhome.example");
    }
}
