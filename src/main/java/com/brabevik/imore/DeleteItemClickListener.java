/*
 * Starts the delete flow for one row of the storage list. A tap builds a confirm/cancel dialog
 * titled with the manga name from the row's map, and both buttons reach the activity and mangaName
 * through this listener.
 */
package com.brabevik.imore;

import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;

class DeleteItemClickListener implements AdapterView.OnItemClickListener {
	final SourceStorageManagerAC activity;
	final String mangaName;

	DeleteItemClickListener(SourceStorageManagerAC a, String mn) {
		this.activity = a;
		this.mangaName = mn;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// A tap that arrives while the activity is finishing shows no dialog.
		if(activity.isFinishing()){
			return;
		}
    	// SizeMangaName is read once here and passed on as the folder name that DeleteMangaTask
    	// deletes.
    	String msn = (String) activity.mangaList.get(position).get("SizeMangaName");
    	String msg = String.format(activity.getResources().getString(R.string.delete_manga_confirm), msn);
    	MaterialDialog.Builder bld = new MaterialDialog.Builder(activity)
    			.theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
				.title(msg)
				.positiveText(activity.getResources().getString(R.string.confirm))
				.negativeText(activity.getResources().getString(R.string.cancel))
				.onPositive(new DeleteConfirmListener(this, position, msn))
				.onNegative(new DeleteCancelListener(this))
				.canceledOnTouchOutside(true);
	      bld.show();
	}

}
