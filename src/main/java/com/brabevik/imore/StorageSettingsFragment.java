/*
 * Backs the settings screen: it loads the settings XML and keeps the page cut, first launch, theme
 * and storage path summaries in step with SharedPreferences through a change listener. A tap on
 * the storage path shows a one-time tip or opens a folder picker activity. The picked folder must
 * be readable, writable and have space, and a subfolder is made there or under the second volume's
 * app folder, then saved as storagePath. If the old folder still exists, a dialog offers to move
 * it through PathMoveListener.
 */
package com.brabevik.imore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.amaze.filemanager.activities.MainActivity;
import com.amaze.filemanager.utils.RootHelper;
import com.brabevik.c.StorageSpace;
import com.brabevik.c.ThemeUtils;
import com.brabevik.download.FileStorage;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class StorageSettingsFragment extends PreferenceFragmentCompat
		implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	
	/**
	 * Splits the external storage path into folders so getStorageVolumes can test the last one for
	 * a numeric user id.
	 */
	private static final Pattern SLASH_PATTERN = Pattern.compile("/");
	/**
	 * Set in onCreatePreferences, so the summary methods must not run before it.
	 */
	Preference pageCutPref, firstLaunchPref, themePref, storagePref;
	private SharedPreferences prefs;
	/**
	 * Read once from rootmode; when true, onActivityResult changes permissions on an unwritable
	 * chosen folder through RootHelper before its write test.
	 */
	private boolean rootMode;
	
	@Override
	public void onCreate(Bundle savedinstancestate) {
		super.onCreate(savedinstancestate);
	}
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// rootKey is ignored and the whole settings XML is loaded.
		setPreferencesFromResource(R.xml.settings, null);

		rootMode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("rootmode", false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefs.registerOnSharedPreferenceChangeListener(this);
		pageCutPref = findPreference("pageCutType");
		firstLaunchPref = findPreference("firstLaunch");
		themePref = findPreference("themMode");
		storagePref = findPreference("storagePath");
		// The summary falls back to FileStorage's default path when storagePath has never been
		// saved.
		String path = prefs.getString("storagePath", FileStorage
				.getStoragePath(getActivity().getApplicationContext()));
		storagePref.setSummary(path);
		storagePref.setOnPreferenceClickListener(this);
		// Summaries are filled once here; later edits reach them through
		// onSharedPreferenceChanged.
		updatePageCutSummary(prefs);
		updateFirstLaunchSummary(prefs);
		updateThemeSummary(prefs);
	}

	@Override
	public void onDestroy() {
		// The listener registered in onCreatePreferences stops with the fragment.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object arg1) {
		return false;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Until choseStorageTipShown is set by the tip's negative button, every tap shows the tip
		// first.
		if(preference.getKey().equalsIgnoreCase("storagePath")){
			SharedPreferences l = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			if(!l.getBoolean("choseStorageTipShown", false)){
				new MaterialDialog.Builder(getActivity())
						.theme(ThemeUtils.isDarkThemeActive()? Theme.DARK : Theme.LIGHT)
						.title(R.string.choose_storage_title)
						.content(R.string.choose_storage_msg)
						.positiveText(getResources().getString(R.string.change_storage_path))
						.negativeText(getResources().getString(R.string.not_show_again))
						.onPositive(new StoragePickerListener(this))
						.onNegative(new FragmentStorageTipConfirmListener(this, l))
						.canceledOnTouchOutside(true)
						.show();
			}else{
				openStoragePicker();
			}
		}
		// Returning false lets the preference go on with its default click handling.
		return false;
	}

	/**
	 * An unset key counts as auto; any value other than auto, force or none leaves the summary as
	 * it was.
	 */
	void updatePageCutSummary(SharedPreferences sp) {
		String validate = sp.getString("pageCutType", "auto");
		if (validate.equalsIgnoreCase("auto")) {
			pageCutPref.setSummary(R.string.auto_cut_two_page);
		} else if (validate.equalsIgnoreCase("force")) {
			pageCutPref.setSummary(R.string.force_cut_two_page);
		} else if (validate.equalsIgnoreCase("none")) {
			pageCutPref.setSummary(R.string.no_cut_two_page);
		}
	}

	/**
	 * Matches the stored value case-insensitively against first_launch_value and shows the label
	 * at the same index. For example, a value equal to entry 2 shows label 2. Only indexes 0 to 5
	 * are checked, a value matching none leaves the summary unchanged, and both arrays need an
	 * entry at every index reached.
	 */
	void updateFirstLaunchSummary(SharedPreferences sp) {
		String[] firstLauchLabel = getActivity().getResources().getStringArray(R.array.first_launch);
		String[] firstLauchValue = getActivity().getResources().getStringArray(R.array.first_launch_value);

		String currentValue = sp.getString("firstLaunch", firstLauchValue[0]);

		if (currentValue.equalsIgnoreCase(firstLauchValue[0])) {
			firstLaunchPref.setSummary(firstLauchLabel[0]);
		} else if (currentValue.equalsIgnoreCase(firstLauchValue[1])) {
			firstLaunchPref.setSummary(firstLauchLabel[1]);
		} else if (currentValue.equalsIgnoreCase(firstLauchValue[2])) {
			firstLaunchPref.setSummary(firstLauchLabel[2]);
		} else if (currentValue.equalsIgnoreCase(firstLauchValue[3])) {
			firstLaunchPref.setSummary(firstLauchLabel[3]);
		} else if (currentValue.equalsIgnoreCase(firstLauchValue[4])) {
			firstLaunchPref.setSummary(firstLauchLabel[4]);
		} else if (currentValue.equalsIgnoreCase(firstLauchValue[5])) {
			firstLaunchPref.setSummary(firstLauchLabel[5]);
		}
	}

	/**
	 * An unset themMode counts as the third value, index 2, like in applyTheme.
	 */
	void updateThemeSummary(SharedPreferences sp) {
		String[] themeLabel = getActivity().getResources().getStringArray(R.array.theme_mode);
		String[] themeValue = getActivity().getResources().getStringArray(R.array.theme_mode_value);
		String themeVal = sp.getString("themMode", themeValue[2]);
		if (themeVal.equalsIgnoreCase(themeValue[0])) {
			themePref.setSummary(themeLabel[0]);
		} else if (themeVal.equalsIgnoreCase(themeValue[1])) {
			themePref.setSummary(themeLabel[1]);
		} else if (themeVal.equalsIgnoreCase(themeValue[2])) {
			themePref.setSummary(themeLabel[2]);
		}
	}

	/**
	 * Maps the three theme values in order to light, dark and default. The activity is recreated
	 * after the mapping even when no value matched, so every call rebuilds it.
	 */
	void applyTheme(SharedPreferences sp) {
		String[] themeValue = getResources().getStringArray(R.array.theme_mode_value);
		String themeVal = sp.getString("themMode", themeValue[2]);
		if (themeVal.equalsIgnoreCase(themeValue[0])) {
			ThemeUtils.applyThemeMode("light");
		} else if (themeVal.equalsIgnoreCase(themeValue[1])) {
			ThemeUtils.applyThemeMode("dark");
		} else if (themeVal.equalsIgnoreCase(themeValue[2])) {
			ThemeUtils.applyThemeMode("default");
		}
		getActivity().recreate();
	}

	/**
	 * Builds candidate storage roots from environment variables: the primary one first, then each
	 * SECONDARY_STORAGE entry. For example, EMULATED_STORAGE_TARGET=/storage/emulated with
	 * external storage at /storage/emulated/0 splits to last folder 0, which parses as an integer,
	 * giving /storage/emulated/0.
	 */
	public List<String> getStorageVolumes() {
        List<String> volumes = new ArrayList<String>();

        final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");

        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (TextUtils.isEmpty(rawExternalStorage)) {
                // Fixed fallback when neither the emulated target nor EXTERNAL_STORAGE is set.
                volumes.add("/storage/sdcard0");
            } else {
                volumes.add(rawExternalStorage);
            }
        } else {
            String rawUserId = "";
            // On API 17 and up, the last folder of the external storage path is taken as a user id
            // when it parses as an integer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = SLASH_PATTERN.split(path);

                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = true;
                try {
                    // Used only as a check; a folder such as sdcard throws and leaves the id
                    // empty.
                    Integer.valueOf(lastFolder);
                } catch (NumberFormatException nfe) {
                    isDigit = false;
                }
                rawUserId = isDigit ? lastFolder : "";
            }

            if (TextUtils.isEmpty(rawUserId)) {
                volumes.add(rawEmulatedStorageTarget);
            } else {
                volumes.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }

        if(!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // For example, /storage/sdcard1:/storage/usbotg adds two entries, making index 1 the
            // first secondary volume, the one onActivityResult tries.
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            Collections.addAll(volumes, rawSecondaryStorages);
        }

        return volumes;
    }
	
	/**
	 * Request code 0 is the one onActivityResult checks for.
	 */
	void openStoragePicker() {
        Intent i = new Intent(getActivity(), MainActivity.class);
        safeStartActivityForResult(this,i, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a result with no intent, is ignored.
		if(requestCode == 0 && data != null){
			String previousStorage = prefs.getString("storagePath", FileStorage
					.getStoragePath(getActivity().getApplicationContext()));
			String resultString = data.getStringExtra("folderPath");
			File fl = new File(resultString);
			// The picked folder itself must be readable and writable; otherwise a toast shows and
			// nothing is saved.
			if(!fl.canRead() || !fl.canWrite()){
				Toast.makeText(
						getActivity().getApplicationContext(),
						String.format(getResources().getString(R.string.not_writtable_storage),getActivity().getApplicationContext().getPackageName()), Toast.LENGTH_LONG).show();				return;
			}
			boolean writtable = false;
			// Less than 5 MB free on the chosen folder's volume stops here with a toast.
			if(StorageSpace.getFreeMegabytes(resultString) < 5){
				Toast.makeText(
						getActivity().getApplicationContext(),
						getResources().getString(R.string.chosen_storage_full), Toast.LENGTH_LONG).show();				return;
			}else{
				// Downloads go into a fixed subfolder of the picked folder, created if absent.
				String resultPath = resultString + "/mangabird";
				File resultFl = new File(resultPath);

		        // writtable becomes true only if the subfolder already exists or mkdir succeeds.
		        if (!resultFl.exists()) {
		            if (resultFl.mkdir()) {
		            	writtable = true;
		            }
		        }else {
		        	writtable = true;
		        }
		        if(writtable){
					if(!resultFl.canWrite() && rootMode){
						// quote the path so it is passed to the shell as a single argument
						RootHelper.runAndWait("chmod 777 '" + resultFl.getPath().replace("'", "'\\''") + "'", true);
					}
					// verify that files can be created there
					File testFile = new File(resultPath + "/test");
					// Only an IOException marks the folder unwritable; a false return because the
					// test file already exists still counts as writable.
					try {
						if (testFile.createNewFile()) testFile.delete();
					} catch (IOException e) {
						writtable = false;
					}
		        }
				
				
				if(!writtable){
					// no dir in first attempt
					// try to create dir to android/data/...
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						// The call has the platform create the app's external files folders before
						// the paths are built by hand below.
						getActivity().getExternalFilesDirs(null);
						List<String> rts = getStorageVolumes();
						String appFolder = "Android/data/" + getActivity().getApplicationContext().getPackageName() +File.separator+ "files";
						File ftrial;
						ftrial = null;
						writtable = false;
						// Only a second volume, index 1, is tried; with a single volume writtable
						// stays false and the error toast follows.
						if(rts.size() > 1){
							ftrial = new File(rts.get(1)+File.separator+appFolder);
			                if (!ftrial.exists()) {
			                    if (ftrial.mkdirs()) {
			                    	writtable = true;
			                    }
			                }else {
			                	writtable = true;
			                }
						}
						

						// The same fixed subfolder is made inside that app folder; no write test
						// is done here.
						if(writtable){
							resultPath = ftrial.getPath() + "/mangabird";
							resultFl = new File(resultPath);

					        if (!resultFl.exists()) {
					            writtable = resultFl.mkdir();
					        }else {
					        	writtable = true;
					        }
						}
					}
			        if(!writtable){
						Toast.makeText(
								getActivity().getApplicationContext(),
								String.format(getResources().getString(R.string.not_writtable_storage),getActivity().getApplicationContext().getPackageName()), Toast.LENGTH_LONG).show();
						return;
			        }
				}
			// Nothing is saved or offered when the chosen path equals the saved one.
			if(!previousStorage.equals(resultPath)){
			        if(resultPath!=null){
			        	// Both edits go to the default preferences, the second only after the
			        	// first commit returns true; the change also fires
			        	// onSharedPreferenceChanged, which updates the storage summary.
			        	if(prefs.edit().putString("storagePath", resultPath).commit()){
				        	PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("storagePath", resultPath).commit();
			        	}
			        }
					// The image loader is reinitialized once the new path is saved.
					MangaReader.reinitImageLoader(1, getActivity());
					
					// The move offer appears only if the old folder still exists and is readable;
					// PathMoveListener gets both paths.
					fl = new File(previousStorage);
					if(fl.exists() && fl.canRead()){
						String msg = String.format(getResources().getString(R.string.move_download_to_new_path_confirm), resultPath);
				        new MaterialDialog.Builder(getActivity())
								.theme(ThemeUtils.isDarkThemeActive()? Theme.DARK : Theme.LIGHT)
								.title(R.string.new_storage_path_settled)
								.content(msg)
								.positiveText(getResources().getString(R.string.confirm))
								.negativeText(getResources().getString(R.string.cancel))
								.onPositive(new PathMoveListener(this, previousStorage,resultPath))
								.show();
					}
					
					}
		        }
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sp, String key) {
		// Keys are matched case-insensitively, and each branch refreshes only what depends on that
		// key.
		if (key.equalsIgnoreCase("firstLaunch")) {
			updateFirstLaunchSummary(sp);
		}else if (key.equalsIgnoreCase("themMode")) {
			updateThemeSummary(sp);
			// applyTheme recreates the activity, so a theme change rebuilds this screen.
			applyTheme(sp);
		}else if (key.equalsIgnoreCase("switchToBanner")) {
			// Copies the new value into MangaReader's static flag, false when unset.
			MangaReader.switchToBanner = prefs.getBoolean("switchToBanner", false);
		}else if (key.equalsIgnoreCase("adsType")) {
			// no immediate action needed
		}else if (key.equalsIgnoreCase("pageCutType")) {
			updatePageCutSummary(sp);
		}else if (key.equalsIgnoreCase("storagePath")) {
			String path = sp.getString("storagePath", FileStorage
					.getStoragePath(getActivity().getApplicationContext()));
			// An empty path leaves the old summary in place.
			if (!TextUtils.isEmpty(path)) {
				storagePref.setSummary(path);
			}
		}
	}

	/**
	 * Logs the call, then starts the activity for a result on the given fragment; a null intent
	 * starts nothing.
	 */
	public static void safeStartActivityForResult(StorageSettingsFragment storageSettingsFragment, Intent intent, int i){
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imore/bc;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		storageSettingsFragment.startActivityForResult(intent, i);
	}
}
