/*
 * Settings screen that hosts a preference fragment, keeps the summaries of the page-cut,
 * first-launch, theme and storage-path entries in step with the default shared preferences, and
 * lets the user move the download folder. onCreate commits the fragment, posts a delayed
 * PreferencesInit and registers itself as a change listener, so later writes to those keys come
 * back through onSharedPreferenceChanged. Picking a storage path goes from onPreferenceClick,
 * sometimes through a tip dialog, to openStorageChooser. The chosen folder comes back in
 * onActivityResult, which checks it, can fall back to a secondary volume, saves it and offers to
 * move existing downloads.
 */
package com.brabevik.imore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.amaze.filemanager.activities.MainActivity;
import com.amaze.filemanager.utils.RootHelper;
import com.brabevik.download.FileStorage;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;
import com.brabevik.c.StorageSpace;
import com.brabevik.c.ThemeUtils;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class Settings extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Preference rows whose summaries the update methods rewrite; they are used without a null
	 * check, so they must be assigned before any update method or onSharedPreferenceChanged runs.
	 */
	Preference pageCutPreference;
	Preference firstLaunchPreference;
	Preference themePreference;
	Preference storagePathPreference;

	SharedPreferences preferences;
	/**
	 * Read once in onCreate from the rootmode key; when true, onActivityResult may chmod an
	 * unwritable download folder through the root shell.
	 */
	private boolean rootMode;

	/**
	 * Precompiled splitter for the external storage path in getStorageVolumes.
	 */
	private final static Pattern SLASH_PATTERN = Pattern.compile("/");

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.settings);
		SettingsFragment fragment = new SettingsFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment_layout, fragment)
				.commit();
		rootMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rootmode",
				false);
		Handler handler = new Handler();
		// FragmentTransaction.commit runs asynchronously, so initialisation is deferred by 100 ms
		// to give the fragment time to build its preferences; the runnable runs on the main thread
		// after onCreate returns, when the preferences field below is already set.
		handler.postDelayed(new PreferencesInit(this, fragment), 100);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.isetting);
		actionBar.setDisplayShowHomeEnabled(false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Only the first back key-up closes the screen, not auto-repeats; the event is still
			// passed on to super.
			exitSettings();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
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
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			exitSettings();
			return true;
		default:
			return false;
		}
	}

	void exitSettings() {
		finish();
		// No enter animation is used; the closing screen fades and scales out.
		overridePendingTransition(0, R.anim.fade_scale_out);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys are matched regardless of case; keys with no branch here are ignored.
		if (key.equalsIgnoreCase("firstLaunch")) {
			updateFirstLaunchSummary(sharedPreferences);
		} else if (key.equalsIgnoreCase("themMode")) {
			updateThemeSummary(sharedPreferences);
			// A theme change both refreshes the summary and applies the mode, and applying it
			// recreates this activity.
			applyThemeMode(sharedPreferences);
		} else if (key.equalsIgnoreCase("pageCutType")) {
			updatePageCutSummary(sharedPreferences);
		} else if (key.equalsIgnoreCase("storagePath")) {
			String downloadPath = sharedPreferences.getString("storagePath",
					FileStorage.getStoragePath(getApplicationContext()));
			// The summary is left as it was when the stored path, or the FileStorage default, is
			// empty.
			if (!TextUtils.isEmpty(downloadPath)) {
				storagePathPreference.setSummary(downloadPath);
			}
		} else if (key.equalsIgnoreCase("switchToBanner")) {
			// Mirrors the new value into the static field MangaReader.switchToBanner.
			MangaReader.switchToBanner = this.preferences.getBoolean("switchToBanner", false);
		} else if (key.equalsIgnoreCase("adsType")) {
		}

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the storagePath row is handled; returning false leaves the click to the framework's
		// default handling.
		if (preference.getKey().equalsIgnoreCase("storagePath")) {

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			boolean isTipShown = preferences.getBoolean("choseStorageTipShown", false);
			// While choseStorageTipShown is false or absent, a tip dialog is shown instead of the
			// chooser, and its two buttons are handled by the listener objects built here.
			if (!isTipShown) {
				new com.afollestad.materialdialogs.MaterialDialog.Builder(
						this).theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK
						: com.afollestad.materialdialogs.Theme.LIGHT)
						.title(R.string.choose_storage_title).content(R.string.choose_storage_msg)
						.positiveText(getResources().getString(R.string.change_storage_path))
						.negativeText(getResources().getString(R.string.not_show_again))
						.onPositive(new SettingsConfirmListener(this))
						.onNegative(new SettingsStorageTipConfirmListener(this, preferences)).canceledOnTouchOutside(true).show();

			} else {
				openStorageChooser();
			}
		}
		return false;
	}

	void updatePageCutSummary(SharedPreferences sharedPreferences) {
		// Defaults to auto when unset; a stored value other than auto, force or none leaves the
		// summary unchanged.
		String pageCutType = sharedPreferences.getString("pageCutType", "auto");
		if (pageCutType.equalsIgnoreCase("auto")) {
			pageCutPreference.setSummary(R.string.auto_cut_two_page);
		} else if (pageCutType.equalsIgnoreCase("force")) {
			pageCutPreference.setSummary(R.string.force_cut_two_page);
		} else if (pageCutType.equalsIgnoreCase("none")) {
			pageCutPreference.setSummary(R.string.no_cut_two_page);
		}
	}

	void updateFirstLaunchSummary(SharedPreferences sharedPreferences) {
		// The label array and the value array are index-aligned: the stored value's position in
		// first_launch_value picks the label at the same position in first_launch. At most six
		// entries are compared, stopping at the first match, and the first value is used when
		// nothing is stored; for example, a stored value equal to first_launch_value[3] shows
		// first_launch[3].
		final String[] firstLaunchVas = getResources().getStringArray(R.array.first_launch);
		final String[] firstLaunch = getResources().getStringArray(R.array.first_launch_value);
		String pageCutType = sharedPreferences.getString("firstLaunch", firstLaunch[0]);
		if (pageCutType.equalsIgnoreCase(firstLaunch[0])) {
			firstLaunchPreference.setSummary(firstLaunchVas[0]);
		} else if (pageCutType.equalsIgnoreCase(firstLaunch[1])) {
			firstLaunchPreference.setSummary(firstLaunchVas[1]);
		} else if (pageCutType.equalsIgnoreCase(firstLaunch[2])) {
			firstLaunchPreference.setSummary(firstLaunchVas[2]);
		} else if (pageCutType.equalsIgnoreCase(firstLaunch[3])) {
			firstLaunchPreference.setSummary(firstLaunchVas[3]);
		} else if (pageCutType.equalsIgnoreCase(firstLaunch[4])) {
			firstLaunchPreference.setSummary(firstLaunchVas[4]);
		} else if (pageCutType.equalsIgnoreCase(firstLaunch[5])) {
			firstLaunchPreference.setSummary(firstLaunchVas[5]);
		}
	}

	void updateThemeSummary(SharedPreferences sharedPreferences) {
		final String[] themeModeValues = getResources().getStringArray(R.array.theme_mode);
		final String[] diThemesVals = getResources().getStringArray(R.array.theme_mode_value);
		// Defaults to the third value when unset; labels come from the index-aligned theme_mode
		// array.
		String pageCutType = sharedPreferences.getString("themMode", diThemesVals[2]);
		if (pageCutType.equalsIgnoreCase(diThemesVals[0])) {
			themePreference.setSummary(themeModeValues[0]);
		} else if (pageCutType.equalsIgnoreCase(diThemesVals[1])) {
			themePreference.setSummary(themeModeValues[1]);
		} else if (pageCutType.equalsIgnoreCase(diThemesVals[2])) {
			themePreference.setSummary(themeModeValues[2]);
		}
	}

	void applyThemeMode(SharedPreferences sharedPreferences) {
		// Maps the stored value's index in theme_mode_value to a mode name: 0 to light, 1 to dark,
		// and 2 (also the default) to default.
		String[] themeModeValues = getResources().getStringArray(R.array.theme_mode_value);
		String pageCutType = sharedPreferences.getString("themMode", themeModeValues[2]);
		if (pageCutType.equalsIgnoreCase(themeModeValues[0])) {
			ThemeUtils.applyThemeMode("light");
		} else if (pageCutType.equalsIgnoreCase(themeModeValues[1])) {
			ThemeUtils.applyThemeMode("dark");
		} else if (pageCutType.equalsIgnoreCase(themeModeValues[2])) {
			ThemeUtils.applyThemeMode("default");
		}
		// recreate runs even when no value matched, and it rebuilds the screen so the applied mode
		// takes effect.
		recreate();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return false;
	}

	/**
	 * Preference fragment that onCreate places into setting_fragment_layout; it inflates the
	 * settings XML and opens a thread-count dialog when the downloadThread row is clicked.
	 */
	public static class SettingsFragment extends PreferenceFragmentCompat {

		public SettingsFragment() {
			super();
		}

		@Override
		public void onCreatePreferences(Bundle bundle, String s) {
			addPreferencesFromResource(R.xml.settings);
			findPreference("downloadThread").setOnPreferenceClickListener(preference -> {
				new com.brabevik.imanga.ThreadCountDialog(this).showThreadCountDialog();
				// Returning true marks the click as handled, so no default action follows.
				return true;
			});
		}
	}

	/**
	 * Builds a list of storage root paths from environment variables, primary first and then each
	 * secondary path. With no emulated target, the primary comes from EXTERNAL_STORAGE, or
	 * /storage/sdcard0 when that is empty. With an emulated target, the last segment of the
	 * external storage directory is appended when it parses as an integer: /storage/emulated/0
	 * splits into "", storage, emulated, 0, so the entry becomes the target plus /0, while a
	 * segment like sdcard0 fails to parse and the bare target is used.
	 */
	public List<String> getStorageVolumes() {
		final List<String> m_results = new ArrayList<String>();
		final String primary_path = System.getenv("EXTERNAL_STORAGE");
		final String secondary_path = System.getenv("SECONDARY_STORAGE");
		final String emulated_path = System.getenv("EMULATED_STORAGE_TARGET");
		if (TextUtils.isEmpty(emulated_path)) {
			if (TextUtils.isEmpty(primary_path)) {
				m_results.add("/storage/sdcard0");

			} else {
				m_results.add(primary_path);
			}
		} else {
			String rawUserId;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				String[] folders = SLASH_PATTERN.split(path);
				String lastSegment = folders[folders.length - 1];
				boolean isDigit = true;
				// Integer.valueOf serves only as a test; any segment it rejects, including digit
				// strings too large for an int, counts as non-numeric.
				try {
					Integer.valueOf(lastSegment);
				} catch (NumberFormatException e) {
					isDigit = false;
				}
				rawUserId = isDigit ? lastSegment : "";
			} else {
				rawUserId = "";
			}
			if (!TextUtils.isEmpty(rawUserId)) {
				m_results.add(emulated_path + File.separator + rawUserId);
			} else {
				m_results.add(emulated_path);
			}

		}
		if (!TextUtils.isEmpty(secondary_path)) {
			// SECONDARY_STORAGE may hold several paths joined by the platform path separator; each
			// becomes its own entry, so index 1 is the first secondary volume when one exists.
			Collections.addAll(m_results, secondary_path.split(File.pathSeparator));
		}
		return m_results;
	}

	void openStorageChooser() {
		Intent intent = new Intent(this, MainActivity.class);
		// Request code 0 ties the chooser's result to the branch handled in onActivityResult.
		startActivityForResultLogged(this, intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (data == null) {
				return;
			}
			String oldPath = preferences.getString("storagePath",
					FileStorage.getStoragePath(getApplicationContext()));
			final String path = data.getStringExtra("folderPath");
			File file = new File(path);
			if (file.canRead() && file.canWrite()) {
				long size = StorageSpace.getFreeMegabytes(path);
				if (size < 5) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.chosen_storage_full), Toast.LENGTH_LONG).show();
					return;
				}
				// mkdir creates only this one level; the chosen folder already passed the read and
				// write checks above.
				String newPath = path + "/mangabird";
				File newFile = new File(newPath);
				boolean success = true;
				if (!newFile.exists() && !newFile.mkdir()) {
					success = false;
				}
				if (success) {
					if(!newFile.canWrite() && rootMode){
						// Quote the path so the root shell treats it as a single argument
						RootHelper.runAndWait("chmod 777 '" + newFile.getPath().replace("'", "'\\''") + "'", true);
					}
					// A probe file shows whether the folder accepts new files; createNewFile
					// returning false because the file already exists is not a failure, only an
					// IOException is.
					File file1 = new File(newPath + "/test");
					  try {
					    if (file1.createNewFile()) {
					      file1.delete();
					    }
					  } catch (IOException e) {
					    success = false;
					  }
				}
				if (!success) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						getExternalFilesDirs(null);
						List<String> volumes = getStorageVolumes();
						String packageName = getApplicationContext().getPackageName();
						File manga = null;
						// The fallback needs a volume at index 1; with one or none, success stays
						// false, so the null manga is never dereferenced and the not-writable
						// toast follows.
						if (volumes.size() > 1) {
							manga = new File(volumes.get(1) + "/Android/data/" + packageName + "/files");
							if (!manga.exists() && !manga.mkdirs()) {
								success = false;
							} else {
								success = true;
							}
						}
						if (success) {
							newPath = manga.getPath() + "/mangabird";
							newFile = new File(newPath);
							if (!newFile.exists() && !newFile.mkdir()) {
								success = false;
							}
						}
					}
					if (!success) {
						Toast.makeText(getApplicationContext(),
								String.format(getResources().getString(R.string.not_writtable_storage),
										getApplicationContext().getPackageName()), Toast.LENGTH_LONG)
								.show();
						return;
					}
				}
				// Picking the current location again changes nothing and shows no dialog.
				if (oldPath.equals(newPath)) {
					return;
				}
				if (newPath != null
						&& preferences.edit().putString("storagePath", newPath).commit()) {
					PreferenceManager.getDefaultSharedPreferences(this).edit().putString("storagePath", newPath).commit();
				}
				MangaReader.reinitImageLoader(1, this);
				File oldFile = new File(oldPath);
				// Without a readable old folder there is nothing to move, so the move prompt is
				// skipped.
				if (!oldFile.exists() || !oldFile.canRead()) {
					return;
				}
				String message = String.format(
						getResources().getString(R.string.move_download_to_new_path_confirm), newPath);
				// Confirming runs MoveSettingsListener with both paths; the new path is already
				// saved whichever button is pressed.
				new com.afollestad.materialdialogs.MaterialDialog.Builder(this).theme(
						ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK
								: com.afollestad.materialdialogs.Theme.LIGHT).title(
						R.string.new_storage_path_settled).content(message).positiveText(
						getResources().getString(R.string.confirm)).negativeText(
						getResources().getString(R.string.cancel)).onPositive(
						new MoveSettingsListener(this, oldPath, newPath)).show();
			} else {
				// Reached when the chosen folder itself cannot be read or written; the message is
				// formatted with the package name.
				Toast.makeText(
						getApplicationContext(),
						String.format(getResources().getString(R.string.not_writtable_storage),
								getApplicationContext().getPackageName()), Toast.LENGTH_LONG).show();
			}
		}

	}

	// Logs the call, then starts the activity unless the intent is null
	public static void startActivityForResultLogged(Settings activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imore/Settings;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

}
