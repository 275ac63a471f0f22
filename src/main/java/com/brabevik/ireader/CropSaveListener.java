/*
 * Click listener that tells the cropper to save its cropped image.
 */
package com.brabevik.ireader;

import android.view.View;

class CropSaveListener implements View.OnClickListener{
	final CroperAc croper;
	
	CropSaveListener(CroperAc croper){
		this.croper=croper;
	}

	@Override
	public void onClick(View v) {
		croper.saveCroppedImage();
	}
}
