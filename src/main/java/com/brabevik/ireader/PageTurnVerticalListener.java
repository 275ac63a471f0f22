/*
 * When its button becomes checked with the reader's popup showing, it selects vertical paging. It
 * unchecks the two other direction buttons, sets GestureImageView.verticalPaging, clears
 * MangaReader.isToLeft and passes the isToLeft value read before clearing it to applySettings.
 */
package com.brabevik.ireader;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.polites.android.GestureImageView;

class PageTurnVerticalListener implements CompoundButton.OnCheckedChangeListener {

	final RadioButton firstButton;
	final RadioButton secondButton;
	final MangaReader reader;


	PageTurnVerticalListener(MangaReader reader, RadioButton firstButton, RadioButton secondButton){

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
			GestureImageView.verticalPaging = true;
			MangaReader.isToLeft = false;
			reader.applySettings(oldStatus);
		}

	}
}
