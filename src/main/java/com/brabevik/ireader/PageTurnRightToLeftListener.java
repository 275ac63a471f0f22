/*
 * When its button becomes checked with the reader's popup showing, it selects horizontal
 * right-to-left paging. It unchecks the two other direction buttons, clears
 * GestureImageView.verticalPaging, sets MangaReader.isToLeft and calls applySettings with true,
 * not the previous value.
 */
package com.brabevik.ireader;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.polites.android.GestureImageView;

class PageTurnRightToLeftListener implements CompoundButton.OnCheckedChangeListener {

	final RadioButton firstButton;
	final RadioButton secondButton;
	final MangaReader reader;


	PageTurnRightToLeftListener(MangaReader reader, RadioButton firstButton, RadioButton secondButton){

		this.reader = reader;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		if (checked && reader.popupW.isShowing()) {
			firstButton.setChecked(false);
			secondButton.setChecked(false);
			GestureImageView.verticalPaging = false;
			MangaReader.isToLeft = true;
			reader.applySettings(true);
		}
	}
}
