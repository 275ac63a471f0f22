package com.brabevik.ireader;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ReadOrientationSelectListener implements MaterialDialog.ListCallbackSingleChoice {

	final MangaReader reader;

	ReadOrientationSelectListener(MangaReader reader) {
		this.reader = reader;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
		// The choice is committed synchronously, then applied before the field is updated, so
		// setOrientation still sees the old type.
		reader.prefs.edit()
				.putInt("readOritationType", which).commit();
		reader.setOrientation(which);

		reader.orientation_type = which;
		return true;
	}
}
