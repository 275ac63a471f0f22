/*
 * Closes the crop activity it was built with by finishing it when clicked.
 */
package com.brabevik.ireader;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CroperAc activity;

    CloseClickListener(CroperAc croperAc) {
        this.activity = croperAc;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
