/*
 * On a click, crops and shares through the crop activity, and does nothing while its source bitmap
 * or crop view is still null.
 */
package com.brabevik.ireader;

import android.view.View;

class CropShareListener implements View.OnClickListener{

    final CroperAc activity;
    CropShareListener(CroperAc activity){

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.sourceBitmap != null && activity.cropImageView != null){
            activity.cropAndShare();
        }
    }
}
