/*
 * Lists the mangas stored for one website that was picked on the overall storage screen. onCreate
 * looks up the chosen entry in the static OverallStorageManager.sizeItems, uses its website name
 * as the action bar title, binds a StorageDetailAdapter over its manga list, and wires item clicks
 * to DeleteItemClickListener and touches to BackCloseCallback. The home button and the back key
 * both finish the screen with a slide-out-right animation.
 */
package com.brabevik.imore;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanganew.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SourceStorageManagerAC extends AppCompatActivity {
	/**
	 * Mangas of the website picked in OverallStorageManager, read from its shared sizeItems.
	 */
	ArrayList<HashMap<String, Object>> mangaList;
	StorageDetailAdapter mangaAdapter;
	/**
	 * Entry of sizeItems at selectedPosition; its SizeWebsiteName and SizeWebsiteMangas values
	 * supply the title and mangaList.
	 */
	HashMap<String, Object> selectedItem;
	int selectedPosition = 0;
	private ListView listView;

	/**
	 * Finds the list view on first use and caches it, so it must be called after setContentView.
	 */
	protected ListView getListView() {
		if (listView == null) {
			listView = (ListView) findViewById(android.R.id.list);
		}
		return listView;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.source_storage_list);

		// The position comes from StorageItemClickListener and indexes
		// OverallStorageManager.sizeItems.
		selectedPosition = getIntent().getIntExtra("kSelectedItemPostion", 0);
		// When sizeItems is empty the screen stays bare: no title, adapter or listeners are set,
		// and mangaList stays null.
		if (OverallStorageManager.sizeItems.size() == 0) {
			return;
		}
		selectedItem = OverallStorageManager.sizeItems.get(selectedPosition);
		String websiteName = (String) selectedItem.get("SizeWebsiteName");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(websiteName);
		actionBar.setDisplayUseLogoEnabled(false);
		mangaList = (ArrayList<HashMap<String, Object>>) selectedItem
				.get("SizeWebsiteMangas");
		mangaAdapter = new StorageDetailAdapter(this);
		// A cache colour hint of 0 is transparent.
		getListView().setCacheColorHint(0);
		getListView().setAdapter(mangaAdapter);
		getListView().setOnItemClickListener(
				new DeleteItemClickListener(this, websiteName));
		getListView().setOnTouchListener(new BackCloseCallback(this, this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the static EntranceAC.isActive flag each time this screen comes to the front.
		EntranceAC.isActive = false;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		case android.R.id.home:
			finish();
			// After finishing, control falls through to super.
			overridePendingTransition(0, R.anim.slide_out_right);

		}

		return super.onOptionsItemSelected(paramMenuItem);
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {

		// Only the first key-up of the back key closes the screen, not auto-repeats.
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (paramKeyEvent.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
		return super.onKeyUp(paramInt, paramKeyEvent);
	}

}
