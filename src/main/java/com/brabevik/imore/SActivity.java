/*
 * Settings screen that loads its preferences from XML on pre-Honeycomb devices, or through
 * SettingPreferenceFragment on newer ones, then hands further setup to a runnable posted 100 ms
 * later. As a listener on the default shared preferences, it refreshes summaries, applies a theme
 * by recreating itself, and copies the banner flag into MangaReader. Clicking the storage path
 * preference opens a folder picker activity. onActivityResult checks the chosen folder and creates
 * a mangabird subfolder there, or falls back to the app folder on the second storage volume. It
 * then stores the path, calls MangaReader.reinitImageLoader and offers to move the old data.
 */
package com.brabevik.imore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.amaze.filemanager.activities.MainActivity;
import com.amaze.filemanager.utils.RootHelper;
import com.brabevik.download.FileStorage;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;
import com.brabevik.c.StorageSpace;
import com.brabevik.c.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class SActivity extends AppCompatPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Default shared preferences; registered for change callbacks in onCreate and unregistered in
	 * onDestroy.
	 */
	SharedPreferences prefs;
	/**
	 * These preferences get their summaries from the update methods below, so they must be
	 * assigned before a change callback reaches those methods.
	 */
	Preference pageCutPref;
	Preference firstLaunchPref;
	Preference themePref;

	Preference storagePathPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before anything else so that onActivityResult knows whether it may run chmod on a
		// folder it cannot write.
		rootMode = PreferenceManager.getDefaultSharedPreferences(SActivity.this)
				.getBoolean("rootmode", false);

		// Older platforms add the preferences to the activity itself; newer ones replace the
		// content view with a fragment.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			addPreferencesFromResource(R.xml.setting_preference);

			Handler handler = new Handler();
			// Further setup runs 100 ms later through a handler on the current thread's looper.
			handler.postDelayed(new SettingsSetupRunnable(this), 100);

			this.getListView().setCacheColorHint(0);
			this.getListView().setBackgroundColor(0);
		}
		// use fragment to add preference
		else {
			SettingPreferenceFragment preferenceFragment = new SettingPreferenceFragment();
			// A fragment transaction commit takes effect asynchronously, so the fragment's
			// preferences exist only later; SettingsInitRunnable is posted 100 ms afterwards with
			// the fragment.
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, preferenceFragment)
					.commit();

			Handler handler = new Handler();
			handler.postDelayed(new SettingsInitRunnable(this,
					preferenceFragment), 100);
		}

		this.getListView().setBackgroundColor(
				getResources().getColor(R.color.seashellColor));

		// The parent is painted as well, so the seashell colour also fills the area around the
		// list.
		if (this.getListView().getParent() != null) {
			if (this.getListView().getParent() instanceof ViewGroup) {
				((ViewGroup) this.getListView().getParent())
						.setBackgroundColor(getResources().getColor(
								R.color.seashellColor));
			}
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		attachTouchListener(this.getListView());

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		prefs.registerOnSharedPreferenceChangeListener(this);

		this.getListView().setOnTouchListener(new SActivitySwipeCloseListener(this, this));

		this.getSupportActionBar().setTitle(R.string.isetting);

		this.getSupportActionBar().setDisplayShowHomeEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The listener registered in onCreate stops with this instance.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.fade_scale_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			closeActivity();
			return true;
		}

		return false;
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			closeActivity();
		}
		return super.onKeyUp(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the storagePath preference is handled. The tip dialog appears until
		// choseStorageTipShown is true in the default preferences; after that, the picker opens
		// directly.
		if (preference.getKey().equalsIgnoreCase("storagePath")) {
			SharedPreferences showStorageTipPref = PreferenceManager
					.getDefaultSharedPreferences(this
							.getApplicationContext());
			if (!showStorageTipPref.getBoolean("choseStorageTipShown", false)) {
				new MaterialDialog.Builder(this)
						.theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
						.title(R.string.choose_storage_title)
						.content(R.string.choose_storage_msg)
						.positiveText(getResources().getString(R.string.change_storage_path))
						.negativeText(getResources().getString(R.string.not_show_again))
						.onPositive(new StorageDialogListener(this))
						.onNegative(new StorageTipConfirmListener(this, showStorageTipPref))
						.canceledOnTouchOutside(true).show();
			} else {
				openStoragePicker();
			}

		}
		// Returning false lets the preference's default click handling run as well.
		return false;
	}

	void openStoragePicker() {
		Intent intent = new Intent(this, MainActivity.class);
		// Request code 0 is the one that onActivityResult checks.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
		// The chosen folder must pass three checks in turn: it is readable and writable, it has at
		// least 5 MB free, and it holds a mangabird subfolder that exists or can be created and
		// written. For example, picking /storage/ext gives /storage/ext/mangabird.
		if (request == 0) {
			if (data != null) {

				// The stored path, or FileStorage.getStoragePath when none is stored, is compared
				// with the new path and offered as the source of the move.
				String originalStorage = prefs.getString("storagePath",
						FileStorage
								.getStoragePath(this
										.getApplicationContext()));
				String newStorage = data.getStringExtra("folderPath");
				File file = new File(newStorage);

				if (!file.canRead() || !file.canWrite()) {
					Toast.makeText(
							this.getApplicationContext(),
							String.format(
									getResources().getString(
											R.string.not_writtable_storage),
									this.getApplicationContext()
											.getPackageName()),
							Toast.LENGTH_LONG).show();
					return;
				}

				long freeSpace = StorageSpace
						.getFreeMegabytes(newStorage);
				if (freeSpace < 5) {
					Toast.makeText(
							this.getApplicationContext(),
							this.getResources().getString(
									R.string.chosen_storage_full),
							Toast.LENGTH_LONG).show();
					return;
				}

				String newPath = newStorage + "/mangabird";
				file = new File(newPath);

				boolean haveLocalPermission = false;
				if (file.exists() || file.mkdir()) {
					haveLocalPermission = true;
					if (!file.canWrite()) {
						if (rootMode) {
							RootHelper.runAndWait(
									"chmod 777 '" + file.getPath().replace("'", "'\\''") + "'", true);
						}
					}

					// double check if we can write something to this folder
					File testFile = new File(newPath + "/test");
					// Only an IOException marks the folder unusable; if createNewFile returns
					// false because a test file already exists, the folder still counts as usable.
					try {
						if (testFile.createNewFile()) {
							// delete the file right away
							testFile.delete();
						}
					} catch (IOException e) {
						haveLocalPermission = false;
					}
				}

				if (!haveLocalPermission) {

					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
						File androidFolder = null;
						// makes sure the app folders exist on every volume
						this.getExternalFilesDirs(null);
						List<String> sdcards = getStorageVolumes();
						String packageName = this.getApplicationContext()
								.getPackageName();

						boolean hasAndroidFolder = false;
						// Index 1 is the first volume after the primary, which getStorageVolumes
						// always puts first, so this fallback needs at least one secondary volume.
						if (sdcards.size() > 1) {
							androidFolder = new File(sdcards.get(1)
									+ "/Android/data/" + packageName + "/files");
							if (androidFolder.exists()
									|| androidFolder.mkdirs()) {
								hasAndroidFolder = true;
							}
						}

						if (hasAndroidFolder) {
							// Uses the app's own files folder on that volume, so the path ends in
							// Android/data/<package>/files/mangabird.
							newPath = androidFolder.getPath() + "/mangabird";
							file = new File(newPath);
							if (file.exists() || file.mkdir()) {
								haveLocalPermission = true;
							}
						}
					}

					if (!haveLocalPermission) {
						Toast.makeText(
								this.getApplicationContext(),
								String.format(this.getResources().getString(
										R.string.not_writtable_storage),
										this.getApplicationContext().getPackageName()),
								Toast.LENGTH_LONG).show();
						return;
					}
				}

				if (originalStorage.equals(newPath)) {
					// if the original storage path is just the selected one
					// then no need to switch it again
					return;
				}

				// The stored change reaches onSharedPreferenceChanged, which shows the new path as
				// the summary.
				if (newPath != null
						&& prefs.edit()
								.putString("storagePath", newPath).commit()) {
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putString("storagePath", newPath).commit();

				}

				MangaReader.reinitImageLoader(1,
						this);

				// The move is offered only when the old folder still exists and can be read;
				// StorageMoveConfirmListener receives both paths.
				File oldFolder = new File(originalStorage);
				if (oldFolder.exists()) {
					if (oldFolder.canRead()) {
						String msg = String
								.format(getResources().getString(
										R.string.move_download_to_new_path_confirm),
										newPath);
						new MaterialDialog.Builder(this)
								.theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK
										: Theme.LIGHT)
								.title(R.string.new_storage_path_settled)
								.content(msg)
								.positiveText(getResources().getString(R.string.confirm))
								.negativeText(getResources().getString(R.string.cancel))
								.onPositive(new StorageMoveConfirmListener(this,
										originalStorage, newPath)).show();
					}
				}

			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Keys are matched ignoring case; adsType and any unlisted key do nothing.
		if (key.equalsIgnoreCase("firstLaunch")) {
			updateFirstLaunchSummary(prefs);
		} else if (key.equalsIgnoreCase("themMode")) {
			updateThemeSummary(prefs);
			// applyTheme ends by recreating this activity.
			applyTheme(prefs);
		} else if (key.equalsIgnoreCase("pageCutType")) {
			updatePageCutSummary(prefs);
		} else if (key.equalsIgnoreCase("storagePath")) {
			String newPath = prefs.getString("storagePath", FileStorage
					.getStoragePath(this
							.getApplicationContext()));
			if (!TextUtils.isEmpty(newPath)) {
				storagePathPref.setSummary(newPath);
			}
		} else if (key.equalsIgnoreCase("switchToBanner")) {
			// Copies the new value into the static MangaReader.switchToBanner.
			MangaReader.switchToBanner = this.prefs
					.getBoolean("switchToBanner", false);
		} else if (key.equalsIgnoreCase("adsType")) {
			// ignore
		}
	}

	void updatePageCutSummary(SharedPreferences prefs) {
		// Defaults to auto; a value other than auto, force or none leaves the summary unchanged.
		String pageCutType = prefs.getString("pageCutType", "auto");
		if (pageCutType.equalsIgnoreCase("auto")) {
			pageCutPref.setSummary(R.string.auto_cut_two_page);
		} else if (pageCutType.equalsIgnoreCase("force")) {
			pageCutPref.setSummary(R.string.force_cut_two_page);
		} else if (pageCutType.equalsIgnoreCase("none")) {
			pageCutPref.setSummary(R.string.no_cut_two_page);
		}
	}

	/**
	 * The name and value arrays are treated as parallel. Values are compared in order up to index
	 * 5, and the first match picks the name at the same index; a missing preference defaults to
	 * the first value.
	 */
	void updateFirstLaunchSummary(SharedPreferences prefs) {
		Resources res = getResources();
		String firstLaunchNames[] = res.getStringArray(R.array.first_launch);
		String firstLaunchValues[] = res
				.getStringArray(R.array.first_launch_value);
		String firstLaunchStr = prefs
				.getString("firstLaunch", firstLaunchValues[0]);
		if (firstLaunchStr.equalsIgnoreCase(firstLaunchValues[0])) {
			firstLaunchPref.setSummary(firstLaunchNames[0]);
		} else if (firstLaunchStr.equalsIgnoreCase(firstLaunchValues[1])) {
			firstLaunchPref.setSummary(firstLaunchNames[1]);
		} else if (firstLaunchStr.equalsIgnoreCase(firstLaunchValues[2])) {
			firstLaunchPref.setSummary(firstLaunchNames[2]);
		} else if (firstLaunchStr.equalsIgnoreCase(firstLaunchValues[3])) {
			firstLaunchPref.setSummary(firstLaunchNames[3]);
		} else if (firstLaunchStr.equalsIgnoreCase(firstLaunchValues[4])) {
			firstLaunchPref.setSummary(firstLaunchNames[4]);
		} else if (firstLaunchStr.equalsIgnoreCase(firstLaunchValues[5])) {
			firstLaunchPref.setSummary(firstLaunchNames[5]);
		}
	}

	void updateThemeSummary(SharedPreferences prefs) {
		Resources res = getResources();
		String themeNames[] = res.getStringArray(R.array.theme_mode);
		String themeValues[] = res.getStringArray(R.array.theme_mode_value);

		// Index 2 is the default; applyTheme maps index 0 to light, 1 to dark and 2 to default.
		String themeStr = prefs.getString("themMode", themeValues[2]);

		if (themeStr.equalsIgnoreCase(themeValues[0])) {
			themePref.setSummary(themeNames[0]);
		} else if (themeStr.equalsIgnoreCase(themeValues[1])) {
			themePref.setSummary(themeNames[1]);
		} else if (themeStr.equalsIgnoreCase(themeValues[2])) {
			themePref.setSummary(themeNames[2]);
		}
	}

	void applyTheme(SharedPreferences prefs) {
		String themeValues[] = getResources().getStringArray(
				R.array.theme_mode_value);
		String themeStr = prefs.getString("themMode", themeValues[2]);

		if (themeStr.equalsIgnoreCase(themeValues[0])) {
			ThemeUtils.applyThemeMode("light");
		} else if (themeStr.equalsIgnoreCase(themeValues[1])) {
			ThemeUtils.applyThemeMode("dark");
		} else if (themeStr.equalsIgnoreCase(themeValues[2])) {
			ThemeUtils.applyThemeMode("default");
		}

		// recreate runs even when no value matched, so every theme change rebuilds the screen.
		SActivity.this.recreate();
	}

	/**
	 * Set once in onCreate from the rootmode preference.
	 */
	private boolean rootMode;

	void attachTouchListener(View contentView) {
		contentView.setOnTouchListener(new SActivitySwipeCloseListener(this,
				this));
	}

	/**
	 * Returns the primary storage path first, followed by any SECONDARY_STORAGE entries. Without
	 * EMULATED_STORAGE_TARGET, the primary is EXTERNAL_STORAGE or else /storage/sdcard0. With it,
	 * on API 17 and later, a numeric last segment of the external storage directory is appended,
	 * so /storage/emulated/0 yields the target plus /0.
	 */
	public List<String> getStorageVolumes() {
		List<String> list = new ArrayList<String>();
		String primaryVolume = System.getenv("EXTERNAL_STORAGE");

		String arrayOfVolumes = System.getenv("SECONDARY_STORAGE");

		String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

		if (TextUtils.isEmpty(emulatedStorageTarget)) {
			if (TextUtils.isEmpty(primaryVolume)) {
				primaryVolume = "/storage/sdcard0";

				list.add(primaryVolume);
			} else {
				list.add(primaryVolume);
			}

		} else {
			String id = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String[] folders = DIR_SEPORATOR.split(path);
				String lastFolder = folders[folders.length - 1];
				boolean isDigit = false;
				try {
					Integer.valueOf(lastFolder);
					isDigit = true;
				} catch (NumberFormatException e) {
				}
				id = isDigit ? lastFolder : "";
			}
			if (TextUtils.isEmpty(id)) {
				list.add(emulatedStorageTarget);
			} else {
				list.add(emulatedStorageTarget + File.separator + id);
			}
		}

		if (!TextUtils.isEmpty(arrayOfVolumes)) {
			// File.pathSeparator is a colon on Android, so a:b gives two entries.
			String[] secondaryVolumes = arrayOfVolumes.split(File.pathSeparator);
			Collections.addAll(list, secondaryVolumes);
		}
		return list;
	}

	/**
	 * Splits on each slash; a leading slash gives an empty first segment, which does no harm
	 * because only the last segment is read.
	 */
	private static final Pattern DIR_SEPORATOR = Pattern.compile("/");
}
