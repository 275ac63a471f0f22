package com.brabevik.imore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.c.ThemeUtils;
import com.brabevik.data.SourceConfig;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;
import com.brabevik.iviews.ProVersionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Source manager: the languages of the site config as headers, each followed by its sources. A tap
 * on a source's checkbox filters it (same language) or switches to it (another language); the
 * switch is sent as the local broadcast "willSwitchWebsite", which SharedApplication.switchWebsite
 * carries out.
 */
public class ManhuaSSManagerAC extends AppCompatActivity {
	/** List position of each language header; category i is at categoryPositions.get(i). */
	List<Integer> categoryPositions;
	/** List position of the source in use. */
	int checkedPosition;
	int selectedItem;
	/** Sources left out of the search (pref "filterSoucesSet"); both names hold the same set. */
	Set<String> filteredSources;
	Set<String> filterSources;
	/** Sources whose catalogue database has rows, filled by CacheScanTask. */
	Set<String> sourcesWithData = new HashSet<String>();
	SharedPreferences preferences;
	SourceListAdapter adapter;
	ProVersionDialog proVersionDialog;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setId(android.R.id.list);
		setContentView(listView);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(R.string.manga_source);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		filterSources = new HashSet<String>(preferences.getStringSet("filterSoucesSet", new HashSet<String>()));
		filteredSources = filterSources;

		SourceConfig config = SharedApplication.getSiteConfig();
		categoryPositions = config.getWebsiteOffsets();
		checkedPosition = config.indexOfWebsite(SharedApplication.getCurrentWebsite());
		selectedItem = checkedPosition;

		adapter = new SourceListAdapter(this, this);
		adapter.setAbsListView(listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> adapter.onItemClick(view, position));

		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new CacheScanTask(this));
		executor.shutdown();
		listView.post(new ScrollToSelectionRunnable(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** The header position of the category that holds this row: the largest header position not after it. */
	int getCategoryPosition(int row) {
		int header = 0;
		for (int position : categoryPositions) {
			if (position <= row) {
				header = Math.max(header, position);
			}
		}
		return header;
	}

	ListView getSourceListView() {
		return listView;
	}

	int positionOf(int item) {
		return item;
	}

	/**
	 * Runs on a background thread (SourceSwitchTask). Sends the switch to the application and
	 * reports the result on the UI thread; the broadcast is delivered before the report.
	 */
	void switchSource(int categoryIndex, int sourceIndex, int row) {
		String name = SharedApplication.getSiteConfig().getWebsiteName(categoryIndex, sourceIndex);
		if (name == null || name.length() == 0) {
			runOnUiThread(new SwitchFailRunnable(this));
			return;
		}
		Intent intent = new Intent("willSwitchWebsite");
		intent.putExtra("switchToWebsiteName", name);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		runOnUiThread(new SwitchDoneTask(this, name, row));
	}

	/** Asks, then empties the source's catalogue database. */
	void deleteSource(String name) {
		new MaterialDialog.Builder(this)
				.theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
				.title(String.format(getResources().getString(R.string.delete_source_confirm), name))
				.positiveText(R.string.confirm)
				.negativeText(R.string.cancel)
				.onPositive((dialog, which) -> {
					SharedApplication.clearDatabaseFor(name);
					sourcesWithData.remove(name);
					adapter.notifyDataSetChanged();
				})
				.show();
	}

	/** After a switch: the new source becomes the selected one and is scrolled to. */
	void refresh() {
		selectedItem = checkedPosition;
		adapter.notifyDataSetChanged();
		listView.post(new ScrollToSelectionRunnable(this));
	}

	void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.fade_scale_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			closeActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
