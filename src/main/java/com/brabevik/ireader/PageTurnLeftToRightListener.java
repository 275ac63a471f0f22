/*
 * When its button becomes checked with the reader's popup showing, it selects horizontal
 * left-to-right paging. It unchecks the two other direction buttons, clears
 * GestureImageView.verticalPaging and MangaReader.isToLeft, then calls applySettings with the
 * isToLeft value captured before clearing.
 */
package com.brabevik.ireader;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.polites.android.GestureImageView;

class PageTurnLeftToRightListener implements CompoundButton.OnCheckedChangeListener {

	final RadioButton firstButton;
	final RadioButton secondButton;
	final MangaReader reader;


	PageTurnLeftToRightListener(MangaReader reader, RadioButton firstButton, RadioButton secondButton){

		this.reader = reader;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		if (checked && reader.popupW.isShowing()) {
			
			boolean oldStatus = MangaReader.isToLeft;
			firstButton.setChecked(false);
			secondButton.setChecked(false);
			GestureImageView.verticalPaging = false;
			MangaReader.isToLeft = false;
			reader.applySettings(oldStatus);
		}
	}
}
