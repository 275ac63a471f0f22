/*
 * Keeps the page animation choice exclusive. When its button turns checked while the reader's
 * popup is showing, it saves animation 0 with setPageAnimAndSave and unchecks the three other
 * buttons. Unchecked events, and changes made while the popup is hidden, do nothing.
 */
package com.brabevik.ireader;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class StandardAnimCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MangaReader reader;
	final RadioButton firstButton;
	final RadioButton secondButton;
	final RadioButton thirdButton;

	StandardAnimCheckListener(MangaReader reader, RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton){
		this.reader = reader;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		if (checked && reader.popupW.isShowing()) {
			reader.setPageAnimAndSave(0);
			firstButton.setChecked(false);
			secondButton.setChecked(false);
			thirdButton.setChecked(false);
		}
	}
}
