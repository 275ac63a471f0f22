/*
 * Shows how much space the app's stored manga images and caches take, and lets the user delete
 * them. onCreate builds the list with a coloured free-space header and hands a load task to a
 * single-thread executor. computeCacheList walks the storage path and estimates sizes. It also
 * sets the web and image cache fields, which getTotalSizeText adds to the per-website totals held
 * in the static sizeItems list. A delete chosen from the menu shows a blocking progress dialog and
 * queues a task on the same executor, so it runs after the load in submission order. The static
 * clear methods need only a Context and record the clear time in the default preferences.
 */
package com.brabevik.imore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.FileStorage;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;
import com.brabevik.iviews.SpinnerDrawable;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.StorageSpace;
import com.brabevik.c.ThemeUtils;
import com.image.loader.core.ImageCacheManager;
import com.image.loader.storage.CacheDirectories;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OverallStorageManager extends AppCompatActivity {
	/**
	 * One worker thread: the tasks queued by onCreate, deleteWebsiteCache and deleteImageCache run
	 * one at a time, in the order they were handed over.
	 */
	ExecutorService executor;
	/**
	 * Bytes estimated for the two image cache directories; set by computeCacheList and read by
	 * getTotalSizeText.
	 */
	long imageCacheSize;
	/**
	 * Bytes in the internal and external index directories, summed by computeCacheList.
	 */
	long websiteCacheSize;
	long totalSize;
	ListView listView;
	StorageListAdapter adapter;
	/**
	 * Static, so every instance shares it. Each entry is a website map with the keys
	 * SizeWebsiteName, SizeWebsiteMangas and SizeWebsiteToken, the last a Float in MB. Emptied in
	 * onDestroy.
	 */
	public static ArrayList<HashMap<String, Object>> sizeItems;
	ProgressBar progressBar;
	TextView sizeTextView;
	View headerView;
	private ListView listViewCache;

	Drawable icon;

	/**
	 * Looks up android.R.id.list once and caches it, so later calls return the same view without
	 * another search.
	 */
	protected ListView getListView() {
		if (listViewCache == null) {
			listViewCache = (ListView) this.findViewById(android.R.id.list);
		}
		return listViewCache;
	}

	static {
		sizeItems = new ArrayList<HashMap<String, Object>>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.source_storage_list);
		progressBar = (ProgressBar) this
				.findViewById(R.id.storage_google_progress);

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);

		actionBar.setTitle(getResources().getString(R.string.storage_title));
		actionBar.setDisplayUseLogoEnabled(false);

		// With a single thread, the load task and any later delete tasks never touch the storage
		// folders at the same time.
		executor = Executors.newSingleThreadExecutor();

		listView = this.getListView();

		headerView = View.inflate(this, R.layout.dl_header, null);
		sizeTextView = (TextView) headerView
				.findViewById(R.id.storageOverallTV);
		sizeTextView
				.setTextColor(this.getResources().getColor(R.color.white));
		// Orange until updateSizeText picks a colour from the measured free space.
		headerView.setBackgroundColor(com.mattyork.colours.Colour.carrotColor());
		listView.addHeaderView(headerView);

		// A zero cache colour hint makes the list draw its scrolling cache as transparent, so the
		// background stays visible while scrolling.
		listView.setCacheColorHint(0);

		listView.setOnItemClickListener(new StorageDeleteItemClickListener(this));

		adapter = new StorageListAdapter(this);

		icon = new IconDrawable(this, MaterialIcons.md_chevron_right)
				.actionBarSize().color(com.mattyork.colours.Colour.charcoalColor());

		// Loading runs off the main thread; the spinner below is shown right after the task is
		// queued.
		executor.execute(new StorageLoadTask(this));

		this.getListView().setOnTouchListener(new StorageManagerSwipeCloseListener(this, this));
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminateDrawable(new SpinnerDrawable());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshes the header on every resume; before the load finishes, the total covers only
		// what sizeItems and the cache fields hold so far.
		updateSizeText(sizeTextView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.fade_scale_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The items get no ids, so onOptionsItemSelected tells them apart by title.
		menu.add(R.string.delete)
				.setIcon(
						new IconDrawable(this.getApplicationContext(),
								IoniconsIcons.ion_android_delete).actionBarSize()
								.color(this.getResources().getColor(R.color.white)))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add("info")
				.setIcon(
						new IconDrawable(this, MaterialIcons.md_info)
								.colorRes(R.color.white).actionBarSize())
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			closeActivity();
		} else if (item.getTitle().equals(
				getResources().getString(R.string.delete))) {
			// Order matters: the item listener receives the tapped position, 0 for deleting all
			// cache and 1 for deleting all images.
			String menuList[] = new String[] {
					this.getResources().getString(R.string.delete_all_cache),
					this.getResources().getString(R.string.delete_all_images), };
			AlertDialog dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.CustomDialog).setItems(menuList,
					new DeleteChoiceListener(this)).setTitle(R.string.delete)
					.setNegativeButton(R.string.cancel, null).setCancelable(true).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (item.getTitle().equals("info")) {
			String text = FileStorage.getStoragePath(this);

			new MaterialDialog.Builder(this).theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
					.title("Storage Path").content(text)
					.negativeText(getResources().getString(R.string.i_got_it)).canceledOnTouchOutside(false)
					.show();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// sizeItems is static, so it is emptied here; otherwise the next instance would start with
		// this one's totals.
		sizeItems.clear();
		// Tasks already handed over still run; the thread ends after them.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			closeActivity();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Colours the header by free space in MB: below 50 brick red, below 300 orange, otherwise
	 * light green. Free space of 1024 MB or more is shown in whole GB after integer division, with
	 * a leading >, so 2500 MB becomes >2GB.
	 */
	void updateSizeText(TextView overallTV) {
		long totalSize;
		// free space on the storage path, in MB
		totalSize = StorageSpace.getFreeMegabytes(FileStorage
				.getStoragePath(SharedApplication.appContext));

		if (headerView != null) {
			if (totalSize < 50) {
				headerView.setBackgroundColor(com.mattyork.colours.Colour.brickRedColor());
			} else if (totalSize < 300) {
				headerView.setBackgroundColor(com.mattyork.colours.Colour.carrotColor());
			} else {
				headerView.setBackgroundColor(this.getResources().getColor(
						R.color.light_green));
			}
		}

		String sizeFreeString = "" + totalSize + "MB";
		if (totalSize >= 1024) {
			sizeFreeString = ">" + totalSize / 1024 + "GB";
		}

		String sizeDetailToken = this.getResources().getString(
				R.string.size_token)
				+ getTotalSizeText()
				+ ", "
				+ this.getResources().getString(R.string.free_storage_space)
				+ sizeFreeString;

		if (overallTV != null) {
			overallTV.setText(sizeDetailToken);
		}

	}

	void clearAppCache() {
		File cacheDir = new File(FileStorage.getIndexDir(this
				.getApplicationContext()));
		FileStorage.deleteFile(cacheDir);

		cacheDir = new File(FileStorage.getExternalIndexDir(this
				.getApplicationContext()));
		FileStorage.deleteFile(cacheDir);
	}

	@SuppressWarnings("deprecation")
	public static void clearCoverCache(Context context) {

		// The cache manager is cleared first, then the primary and secondary cache directories are
		// deleted.
		ImageCacheManager.getInstance().clearCache();

		File cacheDir = CacheDirectories.getPrimaryCacheDir(context);
		FileStorage.deleteFile(cacheDir);

		cacheDir = CacheDirectories.getSecondaryCacheDir(context);
		FileStorage.deleteFile(cacheDir);

		// commit writes synchronously, so the clear time is stored before the method returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("clearCoverCacheTime", System.currentTimeMillis())
				.commit();
	}

	void deleteFolderByName(String name) {
		String folderParh = FileStorage
				.getSubDir(name, this.getApplicationContext());
		File file = new File(folderParh);
		FileStorage.deleteFile(file);
	}

	void deleteWebsiteCache() {
		MaterialDialog dialog = buildProgressDialog();
		executor.execute(new ClearStorageTask(this, dialog));
	}

	void deleteImageCache() {
		MaterialDialog dialog = buildProgressDialog();
		executor.execute(new ClearCacheTask(this, dialog));
	}

	void showDeleteDone() {
		Toast.makeText(this.getApplicationContext(),
				this.getResources().getString(R.string.delete_done),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Walks two levels under the storage path, website folders and then manga folders, skipping
	 * plain files at both levels. Every manga folder that shouldKeepFolder does not protect is
	 * deleted; files lying directly in a website folder stay in place.
	 */
	public static void clearImageCache(Context context) {
		File folder = new File(FileStorage.getStoragePath(context));
		File[] websiteFolders = folder.listFiles();
		if (websiteFolders != null) {
			for (File websiteFolder : websiteFolders) {
				if (websiteFolder.isFile()) {
					continue;
				}
				String websiteName = websiteFolder.getName();

				File[] mangaFolders = websiteFolder.listFiles();
				if (mangaFolders != null) {
					for (File mangaFolder : mangaFolders) {
						if (mangaFolder.isFile()) {
							continue;
						}

						String mangaName = mangaFolder.getName();
						if (!shouldKeepFolder(mangaName, websiteName)) {
							FileStorage.deleteFile(mangaFolder);
						}

					}
				}
			}
		}

		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("clearImageCacheTime", System.currentTimeMillis())
				.commit();
	}

	/**
	 * True when the manga has a download or is a favourite for that website; either one alone
	 * keeps the folder.
	 */
	public static boolean shouldKeepFolder(String mangaName, String websiteName) {
		if (DownloadManager.hasDownload(mangaName, websiteName)
				|| FavoriteManager.contains(mangaName, websiteName)) {
			// keep
			return true;
		}

		return false;
	}

	/**
	 * Indeterminate and not cancelable; it is shown at once and handed to the delete task that
	 * follows.
	 */
	MaterialDialog buildProgressDialog() {
		return new MaterialDialog.Builder(this)
				.theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
				.title(R.string.deleting)
				.content(R.string.waiting_pls).progress(true, 0)
				.cancelable(false).show();
	}

	/**
	 * Builds one map per website folder, holding a list of manga maps that each carry a name and a
	 * size in MB; mangas and websites that come to zero MB are left out. Besides returning the
	 * list, it sets websiteCacheSize and imageCacheSize and calls FileStorage.createNoMedia on
	 * each manga folder.
	 */
	ArrayList<HashMap<String, Object>> computeCacheList() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		String cacheFolderPath = FileStorage.getStoragePath(this
				.getApplicationContext());

		File websiteFolder = new File(cacheFolderPath);
		File[] cacheWebsites = websiteFolder.listFiles();
		if (cacheWebsites != null) {
			for (File websiteFile : cacheWebsites) {
				if (websiteFile.isFile()) {
					continue;
				}
				HashMap<String, Object> websiteMap = new HashMap<String, Object>();
				ArrayList<HashMap<String, Object>> mangaList = new ArrayList<HashMap<String, Object>>();
				long websiteTotalSize = 0;

				File[] cacheMangas = websiteFile.listFiles();
				if (cacheMangas != null) {
					for (File mangaFile : cacheMangas) {
						if (mangaFile.isFile()) {
							continue;
						}

						HashMap<String, Object> mangaMap = new HashMap<String, Object>();
						long mangaTotalSize = 0;

						File[] mangaImages = mangaFile.listFiles();
						if (mangaImages != null) {

							// Counts every entry in the folder, files and subfolders alike.
							int mangaSize = mangaImages.length;
							/*
							 * The purpose to do folder analyzing like this is
							 * to speed up. As images in a manga are almost same
							 * quality, thus we just simply estimate images in
							 * the same folder are of same size to get the
							 * approximately result
							 */
							if (mangaSize > 9) {
								// Averages nine sampled lengths and multiplies by the count; the
								// product is formed before dividing by 9. With 10 entries the
								// middle index is 5, so indices 0, 2, 3, 4, 5, 6, 7, 8 and 9 are
								// read, and nine samples of 100 KB give 10 * 900 KB / 9 = 1000 KB.
								// For any count above 9, mid - 3 stays at least 2 and mid + 3
								// stays within the last index.
								mangaTotalSize = mangaSize
										* (mangaImages[0].length()
												+ mangaImages[mangaSize / 2 - 3]
														.length()
												+ mangaImages[mangaSize / 2 + 3]
														.length()
												+ mangaImages[mangaSize / 2 - 1]
														.length()
												+ mangaImages[mangaSize / 2 - 2]
														.length()
												+ mangaImages[mangaSize / 2 + 1]
														.length()
												+ mangaImages[mangaSize / 2 + 2]
														.length()
												+ mangaImages[mangaSize / 2]
														.length() + mangaImages[mangaSize - 1]
												.length()) / (9);

							} else {
								// Nine or fewer entries are summed exactly.
								for (File imageFile : mangaImages) {
									mangaTotalSize = mangaTotalSize
											+ imageFile.length();
								}
							}

						}

						websiteTotalSize += mangaTotalSize;
						mangaMap.put("SizeMangaName", mangaFile.getName());

						// Floating division turns bytes into MB; for example, 5,242,880 bytes
						// become 5.0.
						float mangaTotalSizeMB = mangaTotalSize / (1024 * 1024F);
						mangaMap.put("SizeMangaToken", mangaTotalSizeMB);

						if (mangaTotalSizeMB == 0) {
							// ignore
						} else {
							mangaList.add(mangaMap);
						}

						FileStorage.createNoMedia(mangaFile);
					}
				}

				websiteMap.put("SizeWebsiteName", websiteFile.getName());
				websiteMap.put("SizeWebsiteMangas", mangaList);

				float webisteTotalSizeMB = websiteTotalSize / (1024 * 1024F);
				websiteMap.put("SizeWebsiteToken", webisteTotalSizeMB);

				if (webisteTotalSizeMB > 0) {
					list.add(websiteMap);
				}

			}
		}

		// Assigned rather than added to, so repeated loads do not accumulate.
		websiteCacheSize = AdRemoval.getDirectorySize(new File(
				FileStorage.getIndexDir(this
						.getApplicationContext())))
				+ AdRemoval
						.getDirectorySize(new File(
								FileStorage.getExternalIndexDir(this
										.getApplicationContext())));

		// estimated from the number of cached files
		imageCacheSize = (AdRemoval.countDirectoryFiles(CacheDirectories
				.getSecondaryCacheDir(this.getApplicationContext())) + AdRemoval
				.countDirectoryFiles(CacheDirectories.getPrimaryCacheDir(this
						.getApplicationContext()))) * 25914L;

		return list;
	}

	/**
	 * Adds the Float SizeWebsiteToken of every sizeItems entry to the web and image cache sizes,
	 * both converted to MB. A total of 1024 MB or more is printed as > plus the raw float in GB,
	 * so 1536 MB gives >1.5GB; smaller totals go through formatSize.
	 */
	String getTotalSizeText() {
		float imagesSizeMB = 0;
		if (sizeItems != null) {
			for (int i = 0; i < sizeItems.size(); i++) {
				float webisteTotalSizeMB = (Float) OverallStorageManager.sizeItems
						.get(i).get("SizeWebsiteToken");
				imagesSizeMB = imagesSizeMB + webisteTotalSizeMB;
			}
		}
		float webCacheSizeMB = (websiteCacheSize) / (1024 * 1024F);
		float imageCacheSizeMB = ((imageCacheSize) / (1024 * 1024F));
		String totalSize;
		float token = imagesSizeMB + webCacheSizeMB + imageCacheSizeMB;
		if (token >= 1024) {
			totalSize = ">" + (token / 1024) + "GB";
		} else {
			totalSize = formatSize(token) + "MB";
		}

		return totalSize;
	}

	/**
	 * Uses the default locale's number format with exactly two fraction digits, so 3.14159 becomes
	 * 3.14, with decimal and grouping separators following the locale.
	 */
	public static String formatSize(float sizeMB) {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		return format.format(sizeMB);
	}

	/**
	 * Does nothing when EntranceAC.storageDetailGuide is set or on pre-Honeycomb devices.
	 * Otherwise StorageShowcaseTask is posted to the list 300 ms later, but only when sizeItems
	 * has entries and the list exists.
	 */
	void scheduleAdRefresh() {
		if (EntranceAC.storageDetailGuide
				|| AdRemoval.isPreHoneycomb()) {
			return;
		}
		if (sizeItems.size() > 0 && listView != null) {
			Runnable task = new StorageShowcaseTask(this);
			listView.postDelayed(task, 300);
		}
	}
}
