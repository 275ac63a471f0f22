/*
 * Switches the read mode from a radio group, dismissing the settings popup first. The group's
 * first child calls switchScrollMode(true, ...) and hides the direction buttons. Any other child
 * calls switchScrollMode(false, ...) and shows them.
 */
package com.brabevik.ireader;

import android.view.View;
import android.widget.RadioGroup;

import com.polites.android.GestureImageView;

class ReadModeCheckListener implements RadioGroup.OnCheckedChangeListener {


	final MangaReader reader;
	final RadioGroup group;
	final View directionButtons;

	ReadModeCheckListener(MangaReader reader, RadioGroup group, View directionButtons){
		this.reader = reader;
		this.group = group;
		this.directionButtons = directionButtons;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		if (reader.popupW != null) {
			reader.popupW.dismiss();
		}
		if (id == group.getChildAt(0).getId()) {
			// isToLeft is passed before it is cleared, so switchScrollMode receives the direction
			// that was in use.
			reader.switchScrollMode(true, true,
					MangaReader.isToLeft);
			MangaReader.isToLeft = false;

			directionButtons.setVisibility(View.GONE);
		} else {
			// Right-to-left is restored from prefs only when the GestureImageView.verticalPaging flag is off.
			MangaReader.isToLeft = !GestureImageView.verticalPaging && reader.prefs.getBoolean("is_to_left", false);

			reader.switchScrollMode(false, true, false);
			directionButtons.setVisibility(View.VISIBLE);
		}
	}
}
