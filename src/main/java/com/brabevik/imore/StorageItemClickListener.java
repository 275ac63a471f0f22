package com.brabevik.imore;

import android.content.Intent;
import android.view.View;

import com.brabevik.imanganew.R;
import com.safedk.android.utils.Logger;

class StorageItemClickListener implements View.OnClickListener {

	final StorageListAdapter adapter;
	final int position;

	StorageItemClickListener(StorageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent mangaDetailIntent = new Intent(adapter.activity,
				SourceStorageManagerAC.class);
		// The adapter row is one past the sizeItems index because of the header at position 0.
		mangaDetailIntent.putExtra("kSelectedItemPostion", position - 1);
		startActivityLogged(adapter.activity, mangaDetailIntent);
		adapter.activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.ifade_out);
	}

	// Logs the call, then starts the activity unless the intent is null
	public static void startActivityLogged(OverallStorageManager activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imore/OverallStorageManager;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

}
