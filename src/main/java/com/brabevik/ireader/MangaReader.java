package com.brabevik.ireader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amaze.filemanager.utils.ImageFileFilter;
import com.brabevik.ads.AdUtil;
import com.brabevik.data.MangaInfo;
import com.brabevik.data.PageRefList;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.FileStorage;
import com.brabevik.download.HistoryManager;
import com.brabevik.download.ReadingEntry;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.ManhuaDetailAC;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;
import com.brabevik.iviews.colorpicker.ColorPickerBuilder;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.HttpClient;
import com.brabevik.c.HeaderImageDownloader;
import com.brabevik.c.NetworkUtil;
import com.brabevik.c.StorageSpace;
import com.brabevik.c.ThemeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.polites.android.GestureImageView;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MangaReader extends AppCompatActivity implements PageListener {

	/**
	 * How many leading images detectTwoPageLayout probes for wide pages. A chapter shorter than
	 * this is probed in full.
	 */
	static int checkPageLimit = 10;
	public static String websites;
	/**
	 * twoPageMode makes pageCount report twice the image count, and the position helpers halve
	 * page indices back to image indices. onPause resets it to false when the reader finishes, so
	 * the next reader starts in single-page mode.
	 */
	public static boolean twoPageMode, blackBackground = true;
	public static int imageTimeout = 10000;
	/**
	 * Sentinel stored in currentPosition by goNextChapter(true). setupVerticalPager and
	 * setupAdapter compare it by equality and turn it into pageCount() - 1, so the chapter opens
	 * on its last page.
	 */
	private static int lastPageMark = 10000;
	public static String mangaName;
	/**
	 * lowDiskSpace is set by updateDiskState when less than 5 MB is free. downloadPaused is set to
	 * !downloadToRead in onResume and cleared in onStop, so it can only be true while the reader
	 * is in the foreground.
	 */
	public static boolean lowDiskSpace, downloadPaused, switchToBanner;
	/**
	 * Zero means no tint. Any other colour is multiplied over the page images and used as the page
	 * background by updatePageColor and updateItemColor.
	 */
	public static int imageTintColor;
	final static String readerGuideKey = "G_READER";
	/**
	 * isLocal is true exactly when localPath is non-null. isToLeft selects right-to-left paging,
	 * and the pager's indices are then mirrored: page p is shown at pageCount() - p - 1.
	 */
	public static boolean isLocal, isToLeft;
	/** The reader is open (the downloads-finished notice waits for it to close); adsDisabled turns the ads off. */
	public static boolean isActive, adsDisabled;
	/**
	 * Lazily created single-thread executors. onPause shuts sharedExecutor down and nulls it when
	 * the activity finishes, so the next getSharedExecutor call builds a fresh one.
	 */
	private static ExecutorService sharedExecutor, secondaryExecutor;
	/**
	 * orientation_type follows setOrientation: 0 leaves rotation to the system, 1 forces
	 * landscape, and any other value forces portrait. loadedCount is raised by preloadImages for
	 * files already on disk and feeds checkAllLoaded.
	 */
	int orientation_type, loadedCount;
	/**
	 * Sentinel parked in wideImageCount once two-page mode has been switched on. It is never
	 * a real count.
	 */
	private static int twoPageFoundMark = -100;
	/**
	 * For local reading, the sorted sibling folders of localPath. loadLocalChapter fills it, and
	 * ch_counter becomes its size.
	 */
	ArrayList<File> imageFiles = new ArrayList<>();
	SeekBar pSeekBar1;
	private MenuItem bookmarkMenu;
	TextView pageTV;
	PopupWindow popupW;
	LinearLayoutManager layoutManager;
	AdUtil adUtil;
	private GridView chapterGrid;
	GridView thumbnailGrid;
	LinearLayout bottomToolBar;
	CheckedTextView volKeyCheck, infoCheck, tapZoomCheck, bgCheck;
	private LinearLayout brightnessLL;
	LinearLayout infoLL, settingsLL;
	ArcProgress battery_progress;
	RelativeLayout readerRL;
	/**
	 * One entry per image (URL or file path, plus referer). It is null while a chapter is loading,
	 * and pageCount and every page lookup derive from it.
	 */
	PageRefList imageList;
	Animation alphaAnimation;
	Drawable border_horizontal, vertical_icon, crop_icon, attach_icon;
	SharedPreferences prefs;
	/**
	 * atLastPage and atFirstPage make dispatchTouchEvent feed touches to gestureDetector.
	 * switchScrollMode clears both, since scroll mode has no pager edges.
	 */
	boolean nightMode = false, atLastPage = false, atFirstPage = false, backgroundOn = false;
	private boolean fromDownload = false;
	boolean showInfo = true, tapZoomOn = true, useSystemBrightness = false;
	boolean pageCut = false, showRotate = false, isChinese = false;
	/**
	 * Image-level target position used when an adapter is rebuilt. It is a page index only after
	 * setupVerticalPager has converted it, and it may hold lastPageMark.
	 */
	private int currentPosition = 0;
	/**
	 * chapterIndex stays in 0..ch_counter - 1 through goPreviousChapter and goNextChapter.
	 * currentIndex is the scroll-mode item index kept by scrollToPage.
	 */
	int chapterIndex = 0, ch_counter = 0, currentIndex = 0;
	int downloadedCount, failedCount;
	Toast toast;
	private Handler handler;
	String localPath, ch_name, ch_URL, jLink;
	private long lastTapTime = 0L;
	Handler hideHandler;
	Runnable hideRunnable;
	private GoogleProgressBar mLoadingProgress;
	private boolean bookmarkOn = false;
	private String cover;
	boolean volumeKeyOn = true;
	ChapterListAdapter chapterAdapter;
	ThumbnailAdapter thumbAdapter;
	BatteryReceiver batteryReceiver;
	private TextView readStatus;
	private ImageView batteryImage;
	ProgressBar onlineLoadProgress;
	ImageButton iBrightnessModeBtn, preBtn, nextBtn;
	VerticalManhuaPager pager;
	MangaPagerAdapter pageAdapter;
	private SeekBar iBrightnessSeekBar;
	private RecyclerView recyclerView;
	private PageAdapter recyclerAdapter;
	private View overlayView;
	/**
	 * useCustomLoader sends missing images through loadImageWithHeaders instead of ImageLoader.
	 * downloadToRead keeps background downloads running while reading; when it is false, onResume
	 * sets downloadPaused.
	 */
	private boolean useCustomLoader = false, downloadToRead = true;
	/**
	 * autoReload gates the delayed ReadStateResetTask in checkAllLoaded. welcomeTipShown keeps
	 * showWelcomeTip to the first focus gain.
	 */
	boolean scrollMode = false, autoReload = false, welcomeTipShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A window feature must be requested before content is set. With the overlay feature,
		// hiding and showing the action bar does not resize the page views below it.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		setFullscreenUi();

		// With clearMemory false this only builds the loader configuration when ImageLoader has
		// not been initialised yet.
		initImageLoader(1, MangaReader.this, false);
		// The receiver is unregistered in onPause only when the activity is finishing.
		registerBatteryReceiver();

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		blackBackground = prefs.getBoolean("blackBackground", true);

		imageTintColor = prefs.getInt("imageTintColor", 0);
		orientation_type = prefs.getInt("readOritationType", 0);

		// A forced orientation is requested before super.onCreate and setContentView, so the
		// layout is first inflated for the intended rotation.
		if (orientation_type != 0)
			setOrientation(orientation_type);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ireader);

		// Vertical paging is used when the user turned horizontal paging off, when rotation is
		// automatic and the screen is currently landscape, or when landscape is forced (type 1).
		GestureImageView.verticalPaging = !prefs.getBoolean("page_horizontal", true)
				|| (orientation_type == 0 && isLandscape())
				|| orientation_type == 1;

		GestureImageView.bannerMode = switchToBanner;

		switchToBanner = prefs.getBoolean("switchToBanner", false);
		scrollMode = prefs.getBoolean("scroll_mode", false);

		// Right-to-left mirroring applies only to horizontal pager mode, so vertical paging and
		// scroll mode always clear it.
		isToLeft = !GestureImageView.verticalPaging && !scrollMode
				&& prefs.getBoolean("is_to_left", false);

		// Extras come from the launching intent only on a fresh start. On restore they come from
		// the saved state, localPath included, and isLocal follows localPath.
		if (savedInstanceState == null) {
			final Intent intent = getIntent();

			ch_URL = intent.getStringExtra("chJsonUrl");
			ch_name = intent.getStringExtra("chName");
			currentPosition = intent.getIntExtra("pageId", 0);
			chapterIndex = intent.getIntExtra("chIndex", 0);
			ch_counter = intent.getIntExtra("chCount", 0);
			websites = intent.getStringExtra("websites");
			mangaName = intent.getStringExtra("name");
			cover = intent.getStringExtra("cover");
			jLink = intent.getStringExtra("mJLink");
			fromDownload = intent.getBooleanExtra("fromDownload", false);
			localPath = intent.getStringExtra("path");

			String mtype = intent.getType();
			// For a view intent with an image MIME type: a file path makes its folder the chapter
			// and the folder's name the title, and a folder path is used directly. A path that
			// does not exist leaves localPath as sent in the "path" extra.
			if (mtype != null) {
				if (mtype.startsWith("image/")) {
					Uri data = intent.getData();
					if (data != null) {
						File file = new File(data.getPath());

						if (file.exists()) {
							if (file.isFile()) {
								localPath = file.getParent();
								ch_name = file.getParentFile().getName();
							} else {
								// Is a folder, extract the data as a local path
								localPath = file.getAbsolutePath();
								ch_name = file.getName();
							}
						}
					}
				}
			}

			isLocal = localPath != null;
		} else {

			ch_URL = savedInstanceState.getString("chJsonUrl");
			ch_name = savedInstanceState.getString("chName");
			currentPosition = savedInstanceState.getInt("currentPosition");
			chapterIndex = savedInstanceState.getInt("chIndex");
			ch_counter = savedInstanceState.getInt("chCount");
			websites = savedInstanceState.getString("websites");
			mangaName = savedInstanceState.getString("name");
			cover = savedInstanceState.getString("cover");
			jLink = savedInstanceState.getString("mJLink");
			fromDownload = savedInstanceState.getBoolean("fromDownload",
					false);
			localPath = savedInstanceState.getString("path");
			isLocal = localPath != null;
		}

		isChinese = isChineseLocale();
		// Sites whose config reports usesOkHttp get their images through loadImageWithHeaders
		// during preloading.
		useCustomLoader = SharedApplication.getSiteConfig().usesOkHttp(websites);
		clearFavoriteUpdated(ch_name);

		if (ManhuaDetailAC.readHistory != null && !TextUtils.isEmpty(ch_name))
			ManhuaDetailAC.readHistory.setCurrentChapter(ch_name);

		// The chapter list comes from the cached index for jLink. If that index is empty,
		// loadFromDownload requests the details asynchronously.
		if (fromDownload)
			loadFromDownload();

		volumeKeyOn = prefs.getBoolean("volumnKeyOn", true);
		showInfo = prefs.getBoolean("showInfoInReader", true);

		tapZoomOn = prefs.getBoolean("doubleTapZomm", true);
		GestureImageView.doubleTapZoom = tapZoomOn;
		// Both image view implementations take the setting: GestureImageView in pager mode and the
		// PhotoView-based pages in scroll mode.
		uk.co.senab.photoview.PhotoViewSettings.doubleTapZoom = tapZoomOn;

		downloadToRead = prefs.getBoolean("downloadReadSync", true);
		readerRL = (RelativeLayout) findViewById(R.id.readerRL);

		readerRL.setBackgroundColor(Color.BLACK);

		readerRL.setKeepScreenOn(true);

		// Looked up before initViews because setupPagerMode, reached from both load paths, calls
		// setMax on it.
		onlineLoadProgress = (ProgressBar) findViewById(R.id.online_load_progressbar);

		// Must run before the chapter load: the load ends in setupPagerMode, which needs the pager
		// or recycler, the seek bar and the toolbar views that initViews creates.
		initViews();
		// Online chapters show the cached index at once and refresh it from the network. Local
		// chapters first build the sibling-folder chapter list, so chapterIndex and ch_counter are
		// set before the images are listed.
		if (!isLocal)
			loadOnlineChapter();
		else {
			loadLocalChapter();
			loadLocalImages();
		}

		// Only preloads the interstitial. maybeShowAd decides later whether it is shown.
		loadInterstitialAd();

		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(ch_name);
		ab.setDisplayUseLogoEnabled(false);
		ab.setIcon(android.R.color.transparent);

		vertical_icon = new IconDrawable(MangaReader.this,
				MaterialIcons.md_border_horizontal)
				.colorRes(R.color.white)
				.actionBarSize().alpha(200);

		// The horizontal-border icon rotated 90 degrees. The orientation menu items swap between
		// vertical_icon and border_horizontal, and the two-page items swap between crop_icon and
		// attach_icon.
		border_horizontal = AdRemoval.rotateDrawable(vertical_icon,
				getResources(), 90f);

		crop_icon = new IconDrawable(MangaReader.this, MaterialIcons.md_crop)
				.colorRes(R.color.white)
				.actionBarSize().alpha(200);

		attach_icon = new IconDrawable(MangaReader.this,
				MaterialIcons.md_attach_file).colorRes(R.color.white)
				.actionBarSize().alpha(200);

	}

	/**
	 * Set by shouldCutPage when the page-cut preference is neither "auto" nor "force". From then
	 * on detectTwoPageLayout is skipped for later loads in this activity.
	 */
	boolean pageCutForced = false;
	/**
	 * Created once in initPager and used by dispatchTouchEvent only while the pager sits on its
	 * first or last page.
	 */
	GestureDetector gestureDetector = null;
	private int wideImageCount = 0; // Number of wide pages found so far

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The flag limits the welcome tip to the first time focus is gained, since focus returns
		// after every dialog or popup.
		if (hasFocus && !welcomeTipShown) {
			showWelcomeTip();
			welcomeTipShown = true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any open popup is dismissed because its size was computed from the previous screen
		// dimensions.
		super.onConfigurationChanged(newConfig);

		if (popupW != null && popupW.isShowing()) {
			popupW.dismiss();
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait the banner is brought back above the pages and the bottom toolbar stacks
			// vertically.
			bringBannerToFront();

			bottomToolBar.setOrientation(LinearLayout.VERTICAL);

			if (pageAdapter != null && pager != null) {
				// This local shadows the field of the same name, so the field keeps its old value
				// here. A negative or out-of-range position skips the whole rebuild.
				int currentPosition = pageAdapter.getCurrentPosition();

				// Ensure current position is valid
				if (currentPosition >= 0 && currentPosition < pageCount()) {
					if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
						// Portrait mode: use user-set horizontal/portrait
						GestureImageView.verticalPaging =
								!prefs
								.getBoolean("page_horizontal",
								true);
					} else {
						// Landscape mode: force horizontal reading
						GestureImageView.verticalPaging = true;
						pager.setTransitionEffect(PageTransition.Standard);
					}

					// Update ViewPager orientation
					pager.setOrientation(GestureImageView.verticalPaging);

					// Re-apply page flip animation
					int pageTurnStyle = currentPageAnim();
					// Reapplying the animation picks the horizontal or vertical transition set to
					// match the orientation just set on the pager.
					applyPageAnim(pageTurnStyle, false);

					// Refresh ViewPager
					pager.setAdapter(pageAdapter);
					// Navigate back to the last viewed page
					goToPage(currentPosition);
				}
			} else {
				// If ViewPager does not exist, determine if scroll mode should
				// be used
				if (!prefs.getBoolean("scroll_mode", scrollMode)) {
					isToLeft = !GestureImageView.verticalPaging
							&& prefs.getBoolean(
									"is_to_left",
									false);
					switchScrollMode(false, false, false);

				} else {
					isToLeft = false;
					if (recyclerAdapter != null)
						recyclerAdapter.refreshScreenSize();
				}
			}
		} else {
			// Landscape always reads in scroll mode. A running pager is swapped for the recycler
			// without persisting (force false), and the old isToLeft is passed so the pager index
			// is unmirrored before conversion. Afterwards isToLeft is cleared because scroll mode
			// never mirrors.
			bottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
			if (recyclerAdapter != null) {
				recyclerAdapter.refreshScreenSize();
			} else {
				switchScrollMode(true, false,
						isToLeft);
			}
			isToLeft = false;
		}
	}

	/**
	 * The saved position is the image index, as the restore reads it: the pager index unmirrored
	 * and halved. In scroll mode pageAdapter is null, nothing is stored, and the restore reads 0.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("chJsonUrl", ch_URL);
		outState.putString("chName", ch_name);
		outState.putInt("chIndex", chapterIndex);
		outState.putInt("chCount", ch_counter);
		outState.putString("websites", websites);
		outState.putString("name", mangaName);
		outState.putString("cover", cover);
		outState.putString("mJLink", jLink);
		outState.putBoolean("fromDownload", fromDownload);
		outState.putString("path", localPath);

		if (pageAdapter != null) {
			int position = pageAdapter.getCurrentPosition();
			// Unmirrors the pager index. For example, with 10 pages, pager index 7 becomes page 2.
			if (isToLeft)
				position = pageCount() - position - 1;
			outState.putInt("currentPosition",
					twoPageMode ? position / 2 : position);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(MangaReader.this);

		// Marks the reader as the foreground screen for the downloads-finished notice and pauses
		// background downloads when read-while-downloading sync is off.
		EntranceAC.isActive = false;
		isActive = true;
		downloadPaused = !downloadToRead;
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(MangaReader.this);

		// Teardown runs only when the activity is really closing. A pause for another screen keeps
		// handlers, executors and the receiver alive.
		if (isFinishing()) {

			// Local folders have no history entry, so only online chapters are bookmarked on exit.
			if (!isLocal)
				recordBookmark();

			// clearMemory true drops decoded bitmaps from the shared ImageLoader memory cache. The
			// loader is not configured again because it is already initialised.
			initImageLoader(1,
					MangaReader.this, true);
			// The static would otherwise carry two-page mode into the next reader instance.
			twoPageMode = false;
			releaseAds();

			if (handler != null)
				handler.removeCallbacksAndMessages(null);
			if (hideHandler != null)
				hideHandler.removeCallbacksAndMessages(null);
			// shutdownNow interrupts pending thumbnail and page work. Nulling the field lets
			// getSharedExecutor create a new executor later.
			if (sharedExecutor != null)
				sharedExecutor.shutdownNow();
			sharedExecutor = null;

			if (batteryReceiver != null) {

				unregisterReceiver(batteryReceiver);

			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Downloads resume once the reader is hidden. With sync off, no download in progress and
		// an online chapter, DownloadManager is told that downloads are finished.
		downloadPaused = false;
		if (!downloadToRead && !DownloadManager.hasActivePosition()
				&& !isLocal)
			DownloadManager.notifyFinished();

		// When finishing, onPause has already recorded the bookmark, so only a stop without
		// finishing records it here.
		if (!isLocal && !isFinishing())
			recordBookmark();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

	public void releaseAds() {
		// adUtil is created on demand so the destroy calls never hit null, even if no ad was ever
		// loaded.
		if (adUtil == null)
			adUtil = new AdUtil();

		adUtil.destoryInterstitial();
		adUtil.destroyBannerAd();
	}

	/**
	 * Items are added without ids. onOptionsItemSelected tells them apart by comparing titles, so
	 * any title change must be matched there.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (!isLocal) {
			bookmarkMenu = menu.add(R.string.bookmark);
			bookmarkMenu.setIcon(new IconDrawable(this,
					MaterialIcons.md_bookmark_border)
					.colorRes(R.color.white).actionBarSize()
					.alpha(200));
			bookmarkMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			// The filled, red bookmark icon shows when the read history has a bookmark for this
			// chapter at the pager's current index.
			if (pageAdapter != null && ManhuaDetailAC.readHistory != null
					&& ManhuaDetailAC.readHistory.hasChapter(
							ch_name, pageAdapter.getCurrentPosition())) {

				bookmarkMenu.setIcon(new IconDrawable(this,
						MaterialIcons.md_bookmark)
						.color(com.mattyork.colours.Colour
								.dangerColor())
						.actionBarSize());
				bookmarkOn = true;

			} else {
				bookmarkMenu.setIcon(new IconDrawable(this,
						MaterialIcons.md_bookmark_border)
						.color(Color.WHITE)
						.actionBarSize().alpha(200));
				bookmarkOn = false;
			}

		} else {
			MenuItem chapterM = menu.add(R.string.manga_mulu);
			chapterM.setIcon(new IconDrawable(this,
					MaterialIcons.md_view_list)
					.colorRes(R.color.white).actionBarSize()
					.alpha(200));
			chapterM.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		MenuItem shareItem = menu.add(R.string.share);
		shareItem.setIcon(new IconDrawable(this, MaterialIcons.md_share)
				.color(getResources().getColor(R.color.white))
				.sizeDp(20).alpha(200));

		shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem thumbItem = menu.add(getResources().getString(
				R.string.thumbnails));
		thumbItem.setIcon(new IconDrawable(this, MaterialIcons.md_view_module)
				.colorRes(R.color.white).actionBarSize().alpha(200));
		thumbItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// The overflow submenu uses order 10 so it sits after the items added above.
		SubMenu subMenu = menu.addSubMenu(0, 0,
				10, R.string.imore);

		if (!isLocal)
			subMenu.add(R.string.manga_mulu).setIcon(
					new IconDrawable(this, MaterialIcons.md_view_list)
							.colorRes(R.color.white)
							.actionBarSize().alpha(200));

		subMenu.add(R.string.save_to_album).setIcon(
				new IconDrawable(this, MaterialIcons.md_save)
						.colorRes(R.color.white)
						.actionBarSize().alpha(200));

		if (!isLocal)
			subMenu.add(R.string.reload_image).setIcon(
					new IconDrawable(this, MaterialIcons.md_refresh)
							.colorRes(R.color.white)
							.actionBarSize().alpha(200));

		// Settings is hidden only when testMode and isInHere() are both true.
		if (!SharedApplication.testMode
				|| !SharedApplication.isInHere())
			subMenu.add(R.string.isetting).setIcon(
					new IconDrawable(this, MaterialIcons.md_settings)
							.colorRes(R.color.white)
							.actionBarSize().alpha(200));

		if (!isLocal)
			subMenu.add(R.string.report).setIcon(
					new IconDrawable(this, MaterialIcons.md_report)
							.colorRes(R.color.white)
							.actionBarSize().alpha(200));

		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(new IconDrawable(this,
				MaterialIcons.md_more_vert).colorRes(R.color.white)
				.actionBarSize().alpha(200));

		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {

			this.finish();

			overridePendingTransition(0, R.anim.slide_out_right);

			return true;
		}

		// Every action below is chosen by title string, compared case-insensitively against the
		// resource strings.
		String title = (String) item.getTitle();

		if (TextUtils.isEmpty(title))
			return super.onOptionsItemSelected(item);

		if (title
				.equalsIgnoreCase(getResources().getString(R.string.bookmark))) {

			if (imageList == null)
				return super.onOptionsItemSelected(item);

			// Turns the view index into the index stored in history. For a mirrored pager with 20
			// pages, index 15 becomes 4.
			int p = currentIndexValue();

			if (!scrollMode && isToLeft)
				p = pageCount() - p - 1;

			// bookmarkOn mirrors the icon state. The flip at the end of the block keeps the two in
			// step.
			if (bookmarkOn) {

				item.setIcon(new IconDrawable(this,
						MaterialIcons.md_bookmark_border)
						.colorRes(R.color.white)
						.actionBarSize().alpha(200));

				if (ManhuaDetailAC.readHistory != null)
					ManhuaDetailAC.readHistory.removeChapter(ch_name, p);

			} else {

				item.setIcon(new IconDrawable(this,
						MaterialIcons.md_bookmark)
						.color(com.mattyork.colours.Colour
								.dangerColor())
						.actionBarSize());

				// With no history entry yet, recordBookmark creates one from the current position.
				// It returns null when currentManga is null.
				if (ManhuaDetailAC.readHistory == null)
					ManhuaDetailAC.readHistory = recordBookmark();

				// The manga details are rebuilt from the cached index for jLink when the detail
				// screen has not loaded them.
				if (ManhuaDetailAC.currentManga == null)
					ManhuaDetailAC.currentManga =
							new MangaInfo(
							FileStorage.readIndexText(
									MangaReader.this,
									jLink));

				if (ManhuaDetailAC.currentManga != null
						&& ManhuaDetailAC.readHistory != null)
					ManhuaDetailAC.readHistory.addChapter(ch_name, p, ManhuaDetailAC.reverseIndex(chapterIndex));

			}

			bookmarkOn = !bookmarkOn;

		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.crop))) {

			if (imageList == null)
				return super.onOptionsItemSelected(item);

			if (!FileStorage.isExternalMounted()) {
				Toast.makeText(getApplicationContext(),
						R.string.insert_sd_note, Toast.LENGTH_SHORT)
						.show();
				return super.onOptionsItemSelected(item);
			}

			// The crop screen gets the unmirrored page index. The image path uses the image index,
			// which is the page index halved in two-page mode.
			int pageId = currentIndexValue();

			if (isToLeft)
				pageId = pageCount() - pageId - 1;

			Intent croperIntent = new Intent(MangaReader.this, CroperAc.class);
			croperIntent.putExtra("pageId", pageId);
			croperIntent.putExtra("volName", ch_name);
			croperIntent.putExtra("isTwoPageVol", twoPageMode);
			croperIntent
					.putExtra(
							"imagePath",
							isLocal ? imagePathAt(twoPageMode ? pageId / 2 : pageId) : FileStorage.getComicFilePath(
									websites,
									mangaName,
									FileStorage.getImageFileName(
											ch_name,
											String.valueOf(twoPageMode ? pageId / 2
													: pageId)),
									getApplicationContext()));
			startActivitySafely(this, croperIntent);
		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.report))) {

			String infoString = getResources()
					.getString(R.string.report_image);

			new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
					.theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK
							: com.afollestad.materialdialogs.Theme.LIGHT)
					.title(R.string.report).content(infoString)
					.positiveText(getResources().getString(R.string.confirm))
					.negativeText(getResources().getString(R.string.cancel))
					.onPositive(new ReportDialogListener(MangaReader.this))
					.canceledOnTouchOutside(true).show();

		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.reload_image))) {
			reloadImage();
		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.vertical_slid))) {

			// Switching to horizontal paging: the menu item now offers the vertical option. The
			// new orientation is persisted so onCreate reads it next time.
			item.setTitle(R.string.horizontal_slid).setIcon(vertical_icon);

			pager.setOrientation(false);
			GestureImageView.verticalPaging = false;

			int pageAnim = currentPageAnim();

			applyPageAnim(pageAnim, true);

			prefs.edit().putBoolean("page_horizontal", true).commit();

		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.horizontal_slid))) {

			item.setTitle(R.string.vertical_slid).setIcon(border_horizontal);

			pager.setOrientation(true);

			GestureImageView.verticalPaging = true;

			int pageAnim = currentPageAnim();

			applyPageAnim(pageAnim, true);

			prefs.edit().putBoolean("page_horizontal", false).commit();

		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.page_anim))) {

			AlertDialog molds = new AlertDialog.Builder(MangaReader.this)
					.setTitle(R.string.page_anim)
					.setSingleChoiceItems(R.array.page_anims,
							currentPageAnim(),
							new PageAnimDialogListener(MangaReader.this))
					.create();

			molds.setCancelable(true);
			molds.show();

		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.two_page_cut))) {

			// Entering two-page mode doubles the image-level position. For example, page 5 becomes
			// page 10, the left half of the same image.
			currentPosition = pageAdapter.getCurrentPosition() * 2;

			setupPagerMode(true, false);

			item.setTitle(
					getResources().getString(R.string.no_cut_two_page)).setIcon(
					attach_icon);

		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.no_cut_two_page))) {

			// Leaving two-page mode halves the position, so pages 10 and 11 both return to image
			// 5.
			currentPosition = pageAdapter.getCurrentPosition() / 2;

			setupPagerMode(false, false);

			item.setTitle(
					getResources().getString(R.string.two_page_cut)).setIcon(
					crop_icon);
		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.manga_mulu))) {
			showChapterGrid();

		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.thumbnails))) {
			showThumbnails();

		} else if (title.equalsIgnoreCase(getResources()
				.getString(R.string.isetting))) {
			startActivitySafely(this, new Intent(MangaReader.this, com.brabevik.imore.Settings.class));
			overridePendingTransition(R.anim.fade_scale_in, R.anim.ifade_out);
		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.save_to_album))) {

			// Mirrored pager indices are undone first, then the index is halved in two-page mode
			// to find the image file.
			int counter = currentIndexValue();

			if (isToLeft)
				counter = pageCount() - counter - 1;

			String imageFile = FileStorage
					.getImageFileName(
							ch_name,
							String.valueOf(twoPageMode ? counter / 2
									: counter));

			String path;
			if (!isLocal)
				path = FileStorage.getComicFilePath(
						websites,
						mangaName,
						imageFile,
						getApplicationContext());
			else {
				path = imagePathAt(twoPageMode ? counter / 2 : counter);
			}

			File file = new File(path);

			if (path != null && file.exists()) {

				// For local files the saved name comes from the file and its folder. This
				// overwrites the static mangaName with the folder name.
				if (isLocal) {
					imageFile = file.getName();
					mangaName = file.getParentFile().getName();
				}

				// The copy is named "<mangaName>_<imageFile>" inside FileStorage's save directory.
				String finalPath = FileStorage.getSaveDir(MangaReader.this)
						+ "/" + mangaName + "_" + imageFile;

				FileStorage.copyFile(path, finalPath);

				// Media-store and scanner errors are swallowed, so the success toast shows once
				// the copy call returns.
				try {
					AdRemoval.insertImageIntoMediaStore(
							MangaReader.this,
							imageFile, finalPath);
					AdRemoval.scanMediaFile(finalPath,
							MangaReader.this);
				} catch (Exception e) {
				}

				Toast.makeText(getApplicationContext(),
						R.string.save_to_album_toast,
						Toast.LENGTH_SHORT).show();

			} else
				Toast.makeText(getApplicationContext(),
						R.string.image_not_dl,
						Toast.LENGTH_SHORT).show();

		} else if (title.equalsIgnoreCase(getResources().getString(
				R.string.share))) {

			Intent intent = buildShareIntent();

			startActivitySafely(this, Intent.createChooser(intent, "Share image via..."));

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware menu key toggles the toolbar as if it were a delayed tap.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			toggleToolbar(false);

		// Volume keys turn pages only when enabled. In a mirrored pager, volume down moves to a
		// lower pager index, which is the next page in reading order. Going past either end is
		// handled by goToPage as a chapter change.
		if (volumeKeyOn) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

				if (isToLeft && !scrollMode)
					goToPage(currentIndexValue() - 1);
				else
					goToPage(currentIndexValue() + 1);

				return true;

			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

				if (isToLeft && !scrollMode)
					goToPage(currentIndexValue() + 1);
				else
					goToPage(currentIndexValue() - 1);

				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Only the first back event finishes the activity, with the same slide-out animation as
		// the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			this.finish();

			overridePendingTransition(0, R.anim.slide_out_right);

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// While the pager is on its first or last page, touches outside the toolbar and the
		// brightness panel are fed to gestureDetector before normal dispatch, and the two results
		// are OR-ed.
		if (!scrollMode && (atLastPage || atFirstPage)) {

			boolean pointInToolbar = false, pointInBrightness = false;

			if (getSupportActionBar().isShowing() && bottomToolBar != null)
				pointInToolbar = isPointInView((int) ev.getX(),
						(int) ev.getY(), bottomToolBar);

			if (brightnessLL != null && brightnessLL.isShown())
				pointInBrightness = isPointInView((int) ev.getX(),
						(int) ev.getY(), brightnessLL);

			// Touches on the toolbar or brightness panel bypass the gesture detector, so their
			// buttons do not also trigger a fling.
			if (pointInBrightness || pointInToolbar)
				return super.dispatchTouchEvent(ev);

			boolean gestureConsumed = gestureDetector.onTouchEvent(ev);

			// The non-short-circuit OR makes sure normal dispatch runs even when the detector
			// consumed the event.
			return super.dispatchTouchEvent(ev) | gestureConsumed;

		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * Hit test against the view's on-screen rectangle, inclusive of its edges. The caller passes
	 * event coordinates.
	 */
	boolean isPointInView(int x, int y, View view) {

		int[] viewLocation = new int[2];

		view.getLocationOnScreen(viewLocation);

		int left = viewLocation[0];

		int top = viewLocation[1];

		int right = left + view.getWidth();

		int bottom = top + view.getHeight();

		return x >= left && x <= right && y >= top && y <= bottom;
	}

	void applyPageAnim(int pageAnim, boolean refresh) {

		if (pager == null)
			return;

		// Style numbers 0 to 3 map to Standard, Accordion, CubeOut and Stack. Any other value
		// falls back to Standard.
		setTransitionEffect(pageAnim);

		if (refresh)
			refreshPagerPosition(false);
	}

	void setTransitionEffect(int pageTurnStyle) {

		if (pager == null)
			return;

		// The horizontal pager uses the plain transitions, and the vertical pager the V_ variants
		// of the same four styles.
		if (pager.isHorizontal()) {
			switch (pageTurnStyle) {
				case 0:
					pager.setTransitionEffect(PageTransition.Standard);
					break;
				case 1:
					pager.setTransitionEffect(PageTransition.Accordion);
					break;
				case 2:
					pager.setTransitionEffect(PageTransition.CubeOut);
					break;
				case 3:
					pager.setTransitionEffect(PageTransition.Stack);
					break;
				default:
					pager.setTransitionEffect(PageTransition.Standard);
					break;
			}

		} else {
			switch (pageTurnStyle) {
				case 0:
					pager.setTransitionEffect(PageTransition.Standard);
					break;
				case 1:
					pager.setTransitionEffect(PageTransition.V_Accordion);
					break;
				case 2:
					pager.setTransitionEffect(PageTransition.V_CubeOut);
					break;
				case 3:
					pager.setTransitionEffect(PageTransition.V_Stack);
					break;
				default:
					pager.setTransitionEffect(PageTransition.Standard);
					break;
			}

		}
	}

	/**
	 * Setting the adapter again rebuilds all page views, which is needed after an orientation or
	 * direction change. With isLeft true the position is mirrored: 10 pages, position 2 becomes 7.
	 */
	void refreshPagerPosition(boolean isLeft) {

		if (pageAdapter == null)
			return;

		int currentPosition = pageAdapter.getCurrentPosition();

		int counter = isLeft ? (pageCount() - currentPosition - 1)
				: currentPosition;

		pager.setAdapter(pageAdapter);
		pager.setCurrentItem(counter);

	}

	public void showColorPicker() {

		int[] colors = new int[]{
				Color.WHITE,
				com.mattyork.colours.Colour.dustColor(),
				com.mattyork.colours.Colour.pastelGreenColor(),
				com.mattyork.colours.Colour.eggshellColor(),
				com.mattyork.colours.Colour.mudColor(),
				com.mattyork.colours.Colour.pastelBlueColor(),
				com.mattyork.colours.Colour.seafoamColor(),
				com.mattyork.colours.Colour.cinnamonColor(),
				com.mattyork.colours.Colour.sandColor(),
				com.mattyork.colours.Colour.almondColor()
		};

		// TintChangeListener receives the chosen colour. White is listed first among the colours.
		new ColorPickerBuilder(this).setTitle("")
				.setColors(colors).setListener(new TintChangeListener(MangaReader.this))
				.build().show();

	}

	void updateItemColor(int pageNumber) {

		// A position at or past pageCount, or one whose holder is not laid out, is skipped.
		if (pageNumber >= pageCount())
			return;

		PageAdapter.PageViewHolder holder = (PageAdapter.PageViewHolder) recyclerView
				.findViewHolderForAdapterPosition(pageNumber);

		if (holder != null)
			if (imageTintColor != 0)
				holder.photoView
						.setColorFilter(imageTintColor, PorterDuff.Mode.MULTIPLY);
			else
				holder.photoView.clearColorFilter();

	}

	void updatePageColor(int pageNumber) {

		// With no tint the page background is white. Otherwise the tint is used both as the
		// background and as a multiply filter over the image.
		int color = imageTintColor == 0 ? Color.WHITE : imageTintColor;

		// findPageView looks the page up by its "page" + index tag among the pager's children, so
		// it finds only pages that currently exist.
		ManhuaGestureImageRL pageRL = findPageView(pageNumber);

		if (pageRL != null) {
			pageRL.imageView.setBackgroundColor(color);
			pageRL.setBackgroundColor(color);

			if (imageTintColor != 0)
				pageRL.imageView.setColorFilter(
						color,
						PorterDuff.Mode.MULTIPLY);
			else
				pageRL.imageView.clearColorFilter();
		}

	}

	int currentPageAnim() {

		int app_page_turn_style = prefs.getInt("page_anim_type", 0);

		// Stored styles outside 0 to 3, a landscape screen and forced-landscape reading all fall
		// back to style 0, the standard transition.
		if (app_page_turn_style < 0 || app_page_turn_style > 3
				|| isLandscape()
				|| orientation_type == 1)
			app_page_turn_style = 0;

		return app_page_turn_style;
	}

	boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	void loadFromDownload() {

		ManhuaDetailAC.currentManga = new MangaInfo(
				FileStorage.readIndexText(
						MangaReader.this, jLink));

		// ch_counter comes from the cached index. An empty index triggers an async detail request
		// through DetailLoadHandler. Otherwise chapterIndex is found by matching ch_name.
		ch_counter = ManhuaDetailAC.currentManga.getChapterCount();

		if (ManhuaDetailAC.currentManga.isEmpty())
			HttpClient.requestAsync(jLink, new DetailLoadHandler(this));
		else
			chapterIndex = ManhuaDetailAC.currentManga
					.indexOfChapter(ch_name);
	}

	public static void initImageLoader(int threadPriority, Context context,
			boolean clearMemory) {

		// The memory cache is cleared even when the loader is already initialised. Configuration
		// happens only once per process.
		if (clearMemory)
			ImageLoader.getInstance()
					.clearMemoryCache();

		if (ImageLoader.getInstance().isInited())
			return;

		// The downloader is a HeaderImageDownloader, and the disk cache is an ImageDiskCache
		// rooted at FileStorage's storage path, the same folder preloadImages checks for existing
		// files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.imageDownloader(new HeaderImageDownloader(context))
				.diskCache(new ImageDiskCache(
						new File(FileStorage
								.getStoragePath(context))))
				.threadPriority(threadPriority).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Unlike initImageLoader, this always calls destroy() and then applies a new config.
	 */
	public static void reinitImageLoader(int threadPriority,
			Context context) {

		ImageLoader.getInstance().destroy();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.imageDownloader(new HeaderImageDownloader(context))
				.diskCache(new ImageDiskCache(
						new File(FileStorage
								.getStoragePath(context))))
				.threadPriority(threadPriority).build();

		ImageLoader.getInstance().init(config);
	}

	public void showInterstitialAd() {

		// adUtil is created on demand, so ad calls work before loadInterstitialAd has run.
		if (adUtil == null)
			adUtil = new AdUtil();

		adUtil.showInterstitialAd(
				MangaReader.this, SharedApplication.getSiteConfig()
				.getFullAd1());
	}

	void loadInterstitialAd() {

		if (adUtil == null)
			adUtil = new AdUtil();

		adUtil.loadInterstitialAd(
				MangaReader.this, SharedApplication.getSiteConfig()
				.getFullAd1());
	}

	void initViews() {

		// ReaderMessageCallback gets message 1 after one second and message 0 after two seconds.
		// onPause removes both if the reader finishes first.
		handler = new Handler(new ReaderMessageCallback(this));

		handler.sendEmptyMessageDelayed(1, 1000);
		handler.sendEmptyMessageDelayed(0, 2000);

		bottomToolBar = (LinearLayout) findViewById(R.id.bottomToolBar);

		pageTV = (TextView) findViewById(R.id.pageTV);

		readStatus = (TextView) findViewById(R.id.statusTV);

		infoLL = (LinearLayout) findViewById(R.id.infoLL);

		battery_progress = (ArcProgress) findViewById(R.id.battery_progress);

		// Scroll mode shows the page text before the recycler exists, using the image-level start
		// position.
		if (scrollMode)
			updatePageUI(currentPosition);

		pSeekBar1 = (SeekBar) findViewById(R.id.pSeekBar);
		pSeekBar1.setOnSeekBarChangeListener(new PageSeekBarListener(
				MangaReader.this));
		// The pager adapter exists here only when initViews runs again after a chapter is set up.
		// The seek bar then gets the unmirrored index.
		if (pageAdapter != null) {
			int pageId = pageAdapter.getCurrentPosition();
			if (isToLeft)
				pageId = pageCount() - pageId - 1;
			pSeekBar1.setProgress(pageId);
		}

		ImageButton lockBtn = (ImageButton) findViewById(R.id.lockOrientationBtn);
		lockBtn.setOnClickListener(new OrientationDialogClickListener(MangaReader.this));
		lockBtn.setImageDrawable(new IconDrawable(this,
				MaterialIcons.md_screen_rotation).colorRes(R.color.white)
				.actionBarSize().alpha(200));

		ImageButton brightnessBtn = (ImageButton) findViewById(R.id.brightnessAdjustBtn);
		brightnessBtn
				.setOnClickListener(new BrightnessPanelClickListener(
						MangaReader.this));

		ImageButton cropBtn = (ImageButton) findViewById(R.id.cropBtn);

		cropBtn.setOnClickListener(new CropLaunchListener(
				MangaReader.this));

		cropBtn.setImageDrawable(new IconDrawable(this, MaterialIcons.md_crop)
				.colorRes(R.color.white)
				.actionBarSize().alpha(200));

		ImageButton readSettingBtn = (ImageButton) findViewById(R.id.readSettindBtn);
		readSettingBtn.setOnClickListener(new SettingsPanelClickListener(
				MangaReader.this));

		// This button opens the tint colour picker through TintPickerClickListener and shows a
		// wand icon.
		ImageButton reloadBtn = (ImageButton) findViewById(R.id.reloadBtn);
		reloadBtn.setOnClickListener(new TintPickerClickListener(
				MangaReader.this));

		reloadBtn.setImageDrawable(new IconDrawable(this,
				IoniconsIcons.ion_wand).colorRes(R.color.white)
				.actionBarSize().alpha(200));

		readSettingBtn.setImageDrawable(new IconDrawable(this,
				IoniconsIcons.ion_android_options).colorRes(R.color.white)
				.actionBarSize().alpha(200));

		brightnessBtn
				.setImageDrawable(new IconDrawable(this,
						IoniconsIcons.ion_android_bulb)
						.colorRes(
								R.color.white)
						.sizeDp(25).alpha(200));

		ImageButton preChBtn = (ImageButton) findViewById(R.id.preChBtn);

		preChBtn.setImageDrawable(new IconDrawable(this,
				IoniconsIcons.ion_chevron_left).colorRes(R.color.white)
				.sizeDp(20).alpha(190));

		preChBtn.setOnClickListener(new PreviousChapterClickListener(
				MangaReader.this));

		ImageButton nextChBtn = (ImageButton) findViewById(R.id.nextChBtn);

		nextChBtn.setImageDrawable(new IconDrawable(this,
				IoniconsIcons.ion_chevron_right).colorRes(R.color.white)
				.sizeDp(20).alpha(190));

		nextChBtn.setOnClickListener(new NextChapterClickListener(
				MangaReader.this));

		preBtn = (ImageButton) findViewById(R.id.previousBtn);

		preBtn.setOnClickListener(new AnimatedPreviousClickListener(
				MangaReader.this));

		nextBtn = (ImageButton) findViewById(R.id.nextBtn);

		nextBtn.setOnClickListener(new AnimatedNextClickListener(
				MangaReader.this));

		// The settings, chapter and thumbnail panels are inflated once and reused each time a
		// popup shows them.
		initSettingsPanel();
		initChapterGrid();
		initThumbnailGrid();

		if (!showInfo)
			infoLL.setVisibility(View.GONE);

		// Only one of the two page views is created. switchScrollMode later swaps between them.
		if (scrollMode)
			initRecycler();
		else
			initPager();

		// Runs last because night mode calls showNightOverlay, which brings the toolbar, buttons
		// and page text above the overlay, so those views must already exist.
		initBrightnessPanel();

	}

	void reloadImage() {

		if (imageList == null)
			return;

		// Scroll mode forces a reload of the visible holder only. If that item is off screen
		// nothing happens.
		if (scrollMode) {

			PageAdapter.PageViewHolder holder = (PageAdapter.PageViewHolder) recyclerView
					.findViewHolderForAdapterPosition(currentIndexValue());

			if (holder != null)
				recyclerAdapter.loadPage(holder, currentIndexValue(), true);

		} else {
			if (pageAdapter != null && pageAdapter.currentView != null && imageList != null) {

				int pageId = pageAdapter.getCurrentPosition();
				if (isToLeft)
					pageId = pageCount() - pageId - 1;

				// URL and referer are looked up by image index, while loadPage gets the page index
				// and the two-page flag.
				int index = twoPageMode ? pageId / 2 : pageId;

				pageAdapter.currentView
						.loadPage(
								chapterIndex,
								pageId,
								ch_name,
								imageList.getUrl(index),
								imageList.getRef(index),
								twoPageMode,
								true);
			}
		}
	}

	void initPager() {

		// The pager is built once and added on top of readerRL. An offscreen limit of 1 keeps just
		// the neighbouring pages in memory.
		if (pager == null) {

			pager = new VerticalManhuaPager(
					MangaReader.this);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			pager.setLayoutParams(layoutParams);

			pager.setOffscreenPageLimit(1);

			pager.setClickable(true);
			pager.setGestureDetector(this);

			// Page events come back to this activity through the PageListener interface.
			pager.listener = this;

			pager.setOrientation(GestureImageView.verticalPaging);

			// Set the default page transition effect
			pager.setTransitionEffect(PageTransition.Standard);

			readerRL.addView(pager);

			pager.setBackgroundColor(Color.BLACK);
		}

		// Built once. The detector feeds ReaderFlingListener, which dispatchTouchEvent uses at the
		// chapter edges.
		if (gestureDetector == null) {

			gestureDetector = new GestureDetector(MangaReader.this,
					new ReaderFlingListener(MangaReader.this));

			readerRL.setOnTouchListener(
					new ReaderTouchListener(MangaReader.this));

		}
	}

	void initRecycler() {

		// Built once and added to readerRL. With a view cache size of 0, off-screen holders go
		// straight back to the pool.
		if (recyclerView == null) {

			recyclerView = new RecyclerView(this);
			RelativeLayout.LayoutParams cfg = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			recyclerView.setLayoutParams(cfg);
			readerRL.addView(recyclerView);

			recyclerView.setHasFixedSize(false);

			recyclerView
					.setItemViewCacheSize(0);

			recyclerView.setBackgroundColor(Color.BLACK);

			// 100 dp of extra layout space on KitKat and later, 120 dp before, converted to pixels
			// for ExtraSpaceLayoutManager.
			int extraSpaceDp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 100
					: 120;

			int extraSpacePx = AdRemoval.dpToPixels(extraSpaceDp,
					MangaReader.this); // dp to px

			layoutManager = new ExtraSpaceLayoutManager(this,
					MangaReader.this,
					extraSpacePx);

			recyclerView.setLayoutManager(layoutManager);

			recyclerView
					.setItemAnimator(new DefaultItemAnimator());

			// Handles single taps and long presses on the pages
			GestureDetectorCompat gestureDetector = new GestureDetectorCompat(
					this,
					new ReaderGestureListener());

			recyclerView
					.addOnItemTouchListener(new ReaderItemTouchListener(
							MangaReader.this, gestureDetector));

			// PageScrollListener turns scroll positions into page changes for the toolbar, seek
			// bar and history.
			recyclerView.addOnScrollListener(new PageScrollListener(
					MangaReader.this));
		}
	}

	void setPageAnimAndSave(int pageAnimNumber) {

		applyPageAnim(pageAnimNumber, true);

		// The choice is persisted after it is applied. currentPageAnim still reads 0 in landscape.
		prefs.edit().putInt("page_anim_type", pageAnimNumber).commit();
	}

	void initSettingsPanel() {

		settingsLL = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.read_setting, null, false);

		volKeyCheck = (CheckedTextView) settingsLL
				.findViewById(R.id.volKeyCheckTV);
		infoCheck = (CheckedTextView) settingsLL
				.findViewById(R.id.infoCheckTV);
		tapZoomCheck = (CheckedTextView) settingsLL
				.findViewById(R.id.tapzoomCheckTV);

		bgCheck = (CheckedTextView) settingsLL
				.findViewById(R.id.bgCheckTV);

		// Each check box starts from the value loaded in onCreate. Its listener flips the value
		// and stores it.
		volKeyCheck.setChecked(volumeKeyOn);

		volKeyCheck.setOnClickListener(new VolumeKeyToggleListener(
				MangaReader.this));

		infoCheck.setChecked(showInfo);

		infoCheck.setOnClickListener(new ShowInfoToggleListener(
				MangaReader.this));

		tapZoomCheck.setChecked(tapZoomOn);

		tapZoomCheck.setOnClickListener(new DoubleTapToggleListener(
				MangaReader.this));

		bgCheck.setChecked(blackBackground);

		bgCheck.setOnClickListener(new BlackBackgroundToggleListener(
				MangaReader.this));

	}

	void registerBatteryReceiver() {

		batteryReceiver = new BatteryReceiver(
				MangaReader.this);

		// The battery broadcast is sticky, so BatteryReceiver gets the current level as soon as it
		// is registered.
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	void switchScrollMode(boolean scrollOn, boolean force, boolean isToLeft) {

		// The position is turned into an image index before the view is swapped. For example, a
		// mirrored two-page pager with 20 pages at index 15 gives page 4, then image 2.
		// setupPagerMode works from that image index.
		currentPosition = currentIndexValue();

		if (isToLeft)
			currentPosition = pageCount() - currentPosition - 1;

		if (twoPageMode)
			currentPosition = currentPosition / 2;

		if (scrollOn) {

			scrollMode = true;

			atFirstPage = false;
			atLastPage = false;

			// The other view is rebuilt only when it exists. Asking for the mode that is already
			// active only sets the flags.
			if (pager != null) {
				pager.removeAllViews();
				readerRL.removeView(pager);
				pager = null;
				pageAdapter = null;

				initRecycler();
				setupPagerMode(twoPageMode, false);
			}
		} else {
			scrollMode = false;

			if (recyclerView != null) {
				recyclerView.removeAllViews();
				readerRL.removeView(recyclerView);
				recyclerView = null;
				recyclerAdapter = null;

				initPager();
				setupPagerMode(twoPageMode, false);
			}

		}

		// The night overlay has to stay above the newly added page view.
		if (overlayView != null && overlayView.isShown())
			overlayView.bringToFront();

		// Only user-driven switches are persisted. Rotations pass force false so the saved
		// preference survives.
		if (force)
			prefs.edit().putBoolean("scroll_mode", scrollMode).commit();

	}

	void showSettingsPanel() {

		hideControls(false);

		final View radioView = settingsLL.findViewById(R.id.radioView);

		// The reading-direction group is offered only in portrait pager mode, because landscape
		// and scroll mode ignore direction.
		if (!isLandscape() && !scrollMode)
			radioView.setVisibility(View.VISIBLE);
		else
			radioView.setVisibility(View.GONE);

		final RadioGroup radioScroll = (RadioGroup) settingsLL
				.findViewById(R.id.scrollModeRG);

		// Listeners are detached before the buttons are checked in code, so restoring state does
		// not fire the handlers. They are attached again afterwards.
		radioScroll.setOnCheckedChangeListener(null);

		// Child 0 of the group is scroll mode and child 1 is pager mode. The pager button is
		// hidden in landscape, where scroll mode is forced.
		if (scrollMode)
			((RadioButton) radioScroll.getChildAt(0)).setChecked(true);
		else
			((RadioButton) radioScroll.getChildAt(1)).setChecked(true);

		radioScroll
				.setOnCheckedChangeListener(new ReadModeCheckListener(
						MangaReader.this, radioScroll, radioView));

		if (isLandscape())
			radioScroll.getChildAt(1).setVisibility(View.INVISIBLE);
		else
			radioScroll.getChildAt(1).setVisibility(View.VISIBLE);

		final RadioButton radio1 = (RadioButton) settingsLL
				.findViewById(R.id.p1);
		final RadioButton radio2 = (RadioButton) settingsLL
				.findViewById(R.id.p2);
		final RadioButton radio3 = (RadioButton) settingsLL
				.findViewById(R.id.p3);
		radio1.setOnCheckedChangeListener(null);
		radio2.setOnCheckedChangeListener(null);
		radio3.setOnCheckedChangeListener(null);

		// p3 is vertical paging, p2 right-to-left and p1 left-to-right. Vertical wins over
		// isToLeft.
		if (GestureImageView.verticalPaging) {

			radio3.setChecked(true);
			radio1.setChecked(false);
			radio2.setChecked(false);

		} else if (isToLeft) {

			radio3.setChecked(false);
			radio1.setChecked(false);
			radio2.setChecked(true);

		} else {
			radio3.setChecked(false);
			radio1.setChecked(true);
			radio2.setChecked(false);
		}

		radio3.setOnCheckedChangeListener(new PageTurnVerticalListener(
				MangaReader.this, radio1, radio2));
		radio1.setOnCheckedChangeListener(new PageTurnLeftToRightListener(
				MangaReader.this, radio3, radio2));

		radio2.setOnCheckedChangeListener(new PageTurnRightToLeftListener(
				MangaReader.this, radio1, radio3));

		final RadioButton anim1 = (RadioButton) settingsLL
				.findViewById(R.id.rad1);

		final RadioButton anim2 = (RadioButton) settingsLL
				.findViewById(R.id.rad2);

		final RadioButton anim3 = (RadioButton) settingsLL
				.findViewById(R.id.rad3);

		final RadioButton anim4 = (RadioButton) settingsLL
				.findViewById(R.id.rad4);

		anim1.setOnCheckedChangeListener(null);
		anim2.setOnCheckedChangeListener(null);
		anim3.setOnCheckedChangeListener(null);
		anim4.setOnCheckedChangeListener(null);

		// currentPageAnim gives 0 in landscape, so the panel then shows the standard animation
		// whatever is stored.
		int pageTurnStyle = currentPageAnim();

		switch (pageTurnStyle) {
			case 0:
				anim1.setChecked(true);
				anim2.setChecked(false);
				anim3.setChecked(false);
				anim4.setChecked(false);
				break;
			case 1:
				anim2.setChecked(true);
				anim1.setChecked(false);
				anim3.setChecked(false);
				anim4.setChecked(false);
				break;
			case 2:
				anim3.setChecked(true);
				anim1.setChecked(false);
				anim2.setChecked(false);
				anim4.setChecked(false);
				break;
			case 3:
				anim4.setChecked(true);
				anim1.setChecked(false);
				anim2.setChecked(false);
				anim3.setChecked(false);
			default:
				break;

		}

		anim1.setOnCheckedChangeListener(new StandardAnimCheckListener(
				MangaReader.this, anim2, anim3, anim4));

		anim2.setOnCheckedChangeListener(new AccordionAnimCheckListener(
				MangaReader.this, anim1, anim3, anim4));

		anim3.setOnCheckedChangeListener(new ModeTwoCheckListener(
				MangaReader.this, anim1, anim2, anim4));

		anim4.setOnCheckedChangeListener(new ModeThreeCheckListener(
				MangaReader.this, anim1, anim2, anim3));

		// Any other open popup is closed so only one panel shows at a time.
		if (popupW != null && popupW.isShowing())
			popupW.dismiss();

		// 320 dp wide, content height, focusable and closed by an outside touch.
		popupW = new PopupWindow(settingsLL,
				AdRemoval.dpToPixels(320,
						MangaReader.this),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popupW.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.half_black_transparent_bg));
		popupW.setFocusable(true);
		popupW.setOutsideTouchable(true);
		popupW.showAtLocation(readerRL, Gravity.CENTER, 0, 0);
	}

	void applySettings(boolean refresh) {

		// Persists the reading direction, then applies the orientation and transition to the
		// pager. With refresh true the current position is mirrored, which is needed when the
		// direction has just flipped.
		prefs.edit().putBoolean("is_to_left", isToLeft).commit();

		pager.setOrientation(GestureImageView.verticalPaging);

		setTransitionEffect(currentPageAnim());

		refreshPagerPosition(refresh);

		prefs.edit().putBoolean("page_horizontal", !GestureImageView.verticalPaging)
				.commit();

	}

	void initBrightnessPanel() {

		IconDrawable showDrawable = new IconDrawable(this,
				IoniconsIcons.ion_ios_sunny).color(Color.WHITE)
				.sizeDp(30).alpha(200);

		IconDrawable hideDrawable = new IconDrawable(this, IoniconsIcons.ion_ios_moon)
				.color(Color.WHITE).sizeDp(30)
				.alpha(200);

		brightnessLL = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.brightness_ll, null, false);

		iBrightnessModeBtn = (ImageButton) brightnessLL
				.findViewById(R.id.iBrightnessModeBtn);

		// The night preference picks the moon or sun icon and the label, and it decides below
		// whether the overlay or window brightness is used.
		nightMode = prefs.getBoolean("night_mode_enabled",
				false);

		if (nightMode)
			iBrightnessModeBtn.setImageDrawable(hideDrawable);
		else
			iBrightnessModeBtn.setImageDrawable(showDrawable);

		LinearLayout iBrightnessModeLL = (LinearLayout) brightnessLL
				.findViewById(R.id.iBrightnessModeLL);

		TextView dayNightTV = (TextView) brightnessLL
				.findViewById(R.id.dayNightTV);

		if (nightMode)
			dayNightTV.setText(
					getResources().getString(R.string.night));

		iBrightnessModeLL
				.setOnClickListener(new DayNightToggleListener(
						MangaReader.this, showDrawable,
						dayNightTV, hideDrawable));

		useSystemBrightness = prefs.getBoolean("useBrightnessSystem",
				false);

		LinearLayout systemBrightLL = (LinearLayout) brightnessLL
				.findViewById(R.id.useSystemBrightLL);

		final CheckBox systemBrightCheckbox = (CheckBox) brightnessLL
				.findViewById(R.id.useSystemBrightCheckbox);

		systemBrightLL.setOnClickListener(new BrightnessSystemToggleListener(
				MangaReader.this, systemBrightCheckbox));

		if (useSystemBrightness)
			systemBrightCheckbox.setChecked(true);

		iBrightnessSeekBar = (SeekBar) brightnessLL
				.findViewById(R.id.iBrightnessSeekBar);

		// Day mode: the seek bar starts from the system level, then applySavedBrightness overrides
		// it with the reader's own level when one is stored. Night mode shows the overlay instead.
		if (!nightMode) {
			restoreSystemBrightness();
			applySavedBrightness();
		} else
			showNightOverlay();

		iBrightnessSeekBar
				.setOnSeekBarChangeListener(new BrightnessSeekListener(
						MangaReader.this));

	}

	void showBrightnessPanel() {

		hideControls(false);

		if (popupW != null && popupW.isShowing())
			popupW.dismiss();

		AdRemoval.getScreenSize(
				MangaReader.this);
		// The panel is 80 by 300 dp, shown at the bottom centre and raised by its own height.
		int height = 80, width = 300;
		height = AdRemoval.dpToPixels(height,
				MangaReader.this);

		width = AdRemoval.dpToPixels(width, MangaReader.this);

		popupW = new PopupWindow(brightnessLL, width, height, true);
		popupW.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.half_black_transparent_bg));
		popupW.setFocusable(true);
		popupW.setOutsideTouchable(true);
		popupW.showAtLocation(readerRL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);

	}

	void initChapterGrid() {

		chapterGrid = (GridView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.mulugrid, null, false);

		// Local chapters are folder names, listed in a single column.
		if (isLocal) {
			chapterGrid.setColumnWidth(GridView.AUTO_FIT);
			// 设置每行列数
			chapterGrid.setNumColumns(1);
		}

		chapterAdapter = new ChapterListAdapter(
				MangaReader.this);
		chapterGrid.setAdapter(chapterAdapter);
		chapterGrid.setOnItemClickListener(new ChapterItemClickListener(
				MangaReader.this));

	}

	void showChapterGrid() {

		if (chapterGrid == null || chapterAdapter == null)
			return;

		// Unlike the thumbnail popup, an open popup blocks the chapter grid instead of being
		// replaced.
		if (popupW != null && popupW.isShowing())
			return;

		hideControls(false);

		int[] screenPixel = AdRemoval.getScreenSize(
				MangaReader.this);

		// The popup covers 90% of the screen width and 80% of its height. The adapter is refreshed
		// after showing so the current chapter mark is up to date.
		popupW = new PopupWindow(chapterGrid, (int) (screenPixel[0] * 0.9),
				(int) (screenPixel[1] * 0.8), true);
		popupW.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.half_black_transparent_bg));
		popupW.setFocusable(true);
		popupW.setOutsideTouchable(true);
		popupW.showAtLocation(readerRL, Gravity.CENTER, 0, 0);

		chapterAdapter.notifyDataSetChanged();

	}

	void initThumbnailGrid() {

		thumbnailGrid = (GridView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.thumbnailgrid, null, false);

		thumbAdapter = new ThumbnailAdapter(
				MangaReader.this);

		thumbnailGrid.setOnItemClickListener(new PageItemClickListener(
				MangaReader.this));

		// In landscape the grid gets 20 dp side margins and 50 dp (20 × 2.5) top and bottom
		// margins.
		if (getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			// 设置上下左右的外边距
			int margin = AdRemoval.dpToPixels(
					20,
					getApplicationContext());
			params.setMargins(margin, (int) (margin * 2.5), margin,
					(int) (margin * 2.5));
			thumbnailGrid.setLayoutParams(params);
		}

	}

	void showThumbnails() {

		if (thumbnailGrid == null || thumbAdapter == null)
			return;

		if (popupW != null && popupW.isShowing())
			popupW.dismiss();

		hideControls(false);

		int[] screenPixel = AdRemoval.getScreenSize(
				MangaReader.this);

		// Full-screen popup. The adapter is attached after showing, which also refreshes the
		// thumbnails each time.
		popupW = new PopupWindow(thumbnailGrid, screenPixel[0],
				screenPixel[1], true);

		popupW.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.half_black_transparent_bg));

		popupW.setFocusable(true);
		popupW.setOutsideTouchable(true);

		if (!popupW.isShowing()) {
			popupW.showAtLocation(readerRL, Gravity.CENTER,
					0, 0);
		}

		thumbnailGrid.setAdapter(thumbAdapter);

	}

	final boolean shouldShowAd() {

		// Pro users, sites with the banner off, landscape and devices failing supportsFeature get
		// no ad.
		if (AdRemoval.isProUser())
			return false;

		if (SharedApplication.getInstance() != null
				&& !SharedApplication.getSiteConfig().isBannerOn())
			return false;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return false;

		if (!supportsFeature())
			return false;

		return true;
	}

	boolean detectTwoPageLayout() {

		// Resetting the counter also clears the two-page sentinel, so each chapter is judged
		// afresh.
		wideImageCount = 0;
		int size = imageList.size();

		// Chapters of 150 images or more are never judged two-page.
		if (size >= 150)
			return false;

		int limit = size > checkPageLimit ? checkPageLimit : size;

		for (int i = 0; i < limit; i++) {

			// Only files already in the online comic folder are probed. Images not yet downloaded
			// are skipped and not counted.
			String imageFileName = FileStorage
					.getImageFileName(ch_name,
							String.valueOf(i));
			String imagePath = FileStorage.getComicFilePath(
					websites, mangaName, imageFileName, this);

			File imageFile = new File(imagePath);

			if (imageFile.exists()) {

				BitmapFactory.Options options = decodeBounds(imagePath);

				// Wide means wider than tall. A file that fails to decode reports -1 for both
				// sizes and so counts as not wide.
				if (shouldSwitchTwoPage(
						options.outWidth > options.outHeight, size))
					return true;
			}
		}

		return false;
	}

	public static BitmapFactory.Options decodeBounds(String imagePath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the dimensions are read, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;

		// decode image metadata
		BitmapFactory.decodeFile(imagePath, options);

		return options;
	}

	/**
	 * flag marks a wide image, and limit is the chapter's image count. Nothing is counted once
	 * two-page mode is on or the sentinel is parked.
	 */
	boolean shouldSwitchTwoPage(boolean flag, int limit) {

		if (flag) {

			if (wideImageCount != twoPageFoundMark
					&& !twoPageMode) {

				wideImageCount++;

				// Evaluated as count >= 6, or (count == limit and count > 2). For example, a
				// 4-image chapter switches when all 4 are wide. A 20-image chapter needs 6 wide
				// images among the first 10 probed.
				if (wideImageCount >= 6 || wideImageCount == limit
						&& wideImageCount > 2) {
					// Switch to two-page mode
					twoPageMode = true;
					// Parking the counter on twoPageFoundMark (-100) makes later calls skip counting
					// until detectTwoPageLayout resets it to 0.
					wideImageCount = twoPageFoundMark;
					return true;
				}
			}
		}

		return false;
	}

	boolean isChineseLocale() {

		// True when the site's language label contains "中文". Two-page detection runs only for such
		// sites.
		String language = SharedApplication.getSiteConfig().getLanguageOf(websites);

		return language != null && language.contains("中文");
	}

	void loadLocalChapter() {

		if (localPath != null) {

			// Chapters are the subfolders of the parent folder that DirectoryFilter accepts. A
			// null listing becomes an empty list.
			File parentDirectory = new File(localPath).getParentFile();

			if (parentDirectory != null) {

				// Get all subfolders
				File[] fileArray = parentDirectory
						.listFiles(new DirectoryFilter(this));

				// Convert array to list
				ArrayList<File> fileList = new ArrayList<File>(
						Arrays.asList(fileArray == null ? new File[0] : fileArray));

				sortFiles(fileList);

				imageFiles = fileList;
				ch_counter = fileList.size();

				int index = 0;

				for (File imageFile : fileList) {

					if (imageFile.getPath()
							.equals(localPath)) {
						// The index is counted from the end of the sorted list. With 5 folders and
						// this one at position 1, chapterIndex is 3. If no folder matches,
						// chapterIndex keeps its earlier value.
						chapterIndex = fileList.size() - index - 1;
						return;
					}

					index++;
				}
			}
		}
	}

	void sortFiles(ArrayList<File> imageFiles2) {
		try {
			// Numeric ordering is tried first. If that comparator throws, the plain name
			// comparator sorts the list instead.
			Collections.sort(imageFiles2,
					new FileNameNumericComparator(this));
		} catch (Exception e) {
			Collections
					.sort(imageFiles2, new FileNameComparator(this));
		}
	}

	/**
	 * Builds one {pId, pUrl} entry per image in sorted order. An empty or unreadable folder leaves
	 * the spinner showing.
	 */
	void loadLocalImages() {

		imageList = null;

		if (localPath == null)
			return;

		ArrayList<JSONObject> jsonList = new ArrayList<>();
		File directory = new File(localPath);
		File[] imageFiles = directory
				.listFiles(new ImageFileFilter());

		ArrayList<File> fileList = new ArrayList<File>(
				Arrays.asList(imageFiles == null ? new File[0] : imageFiles));

		sortFiles(fileList);

		int index = 0;

		for (File file : fileList) {

			JSONObject jsonObject = new JSONObject();

			try {
				// pId is the position in sorted order and pUrl the file path, the fields
				// PageRefList reads back through getUrl.
				jsonObject.put("pId", index)
						.put("pUrl",
								file.getPath());
			} catch (JSONException e) {
			}

			jsonList.add(jsonObject);

			index++;
		}

		JSONArray jsonArray = new JSONArray(jsonList);

		imageList = new PageRefList(jsonArray);

		if (imageList == null || imageList.size() <= 0) {
			showLoading();
			return;
		}

		// Two-page detection runs only when the page-cut preference has not disabled it and the
		// site label is Chinese.
		if (!pageCutForced && isChinese)
			detectTwoPageLayout();

		// animIn false: local images are never preloaded.
		setupPagerMode(shouldCutPage(imageList), false);
	}

	void loadOnlineChapter() {

		imageList = null;

		// The cached index, if any, is shown straight away. The network request below runs
		// regardless and its handler refreshes the list.
		loadCachedChapter();

		if (TextUtils.isEmpty(ch_URL))
			return;

		HttpClient.requestAsync(ch_URL,
				new ChapterListLoadHandler(MangaReader.this));
	}

	/**
	 * Both runnables go on fresh Handlers rather than on handler, so the cleanup in onPause does
	 * not remove them. ChapterOpenTask runs 150 ms after the spinner is added, and
	 * NetworkAdsTask runs 5 s later.
	 */
	void openChapter(final int chapterIndex) {

		showLoading();

		new Handler().postDelayed(new ChapterOpenTask(this, chapterIndex), 150);

		new Handler().postDelayed(new NetworkAdsTask(this), 5000);

	}

	final void goPreviousChapter() {
		// chapterIndex 0 is the lower bound, and the last_ch toast is shown there. Otherwise the
		// chapter opens on its first page.
		if (chapterIndex <= 0) {

			Toast.makeText(getApplicationContext(),
					R.string.last_ch,
					Toast.LENGTH_SHORT).show();
		} else {

			currentPosition = 0;
			openChapter(--chapterIndex);
		}
	}

	/**
	 * chapterIndex is bounded by ch_counter - 1. With lastPage true the next chapter opens on its
	 * last page through the lastPageMark sentinel; otherwise it opens on page 0.
	 */
	void goNextChapter(boolean lastPage) {
		if (chapterIndex >= ch_counter - 1) {
			Toast.makeText(getApplicationContext(),
					R.string.first_ch,
					Toast.LENGTH_SHORT).show();
		} else {

			if (lastPage)
				currentPosition = lastPageMark;
			else
				currentPosition = 0;

			openChapter(++chapterIndex);
		}
	}

	private boolean loadCachedChapter() {

		String jsonString = FileStorage.readIndexText(MangaReader.this,
				ch_URL);

		// With no cached index the spinner is shown and the network request fills the chapter in.
		if (jsonString != null && ch_URL.length() != 0) {

			imageList = new PageRefList(jsonString);

			if (imageList != null && imageList.size() > 0) {

				if (!pageCutForced && isChinese)
					detectTwoPageLayout();

				// animIn true makes updateDiskState preload the missing images.
				setupPagerMode(shouldCutPage(imageList), true);

				return true;
			}
		} else {
			showLoading();
		}

		return false;
	}

	void showLoading() {

		// Only one spinner is attached at a time. setupPagerMode removes it and nulls the field.
		if (mLoadingProgress != null
				&& mLoadingProgress.getParent() != null)
			return;

		mLoadingProgress = new GoogleProgressBar(MangaReader.this);

		int progressSize = 40;
		progressSize = AdRemoval.dpToPixels(progressSize,
				MangaReader.this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				progressSize, progressSize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		mLoadingProgress.setVisibility(View.VISIBLE);
		mLoadingProgress.bringToFront();
		mLoadingProgress.setIndeterminateDrawable(
				new com.jpardogo.android.googleprogressbar.library.ChromeFloatingCirclesDrawable.Builder(
						MangaReader.this).build());
		readerRL.addView(mLoadingProgress, params);
	}

	private void setupAdapter(boolean twoPageMode, boolean animIn) {

		// Writes the static flag that pageCount reads, so the next range check already uses the
		// doubled count.
		this.twoPageMode = twoPageMode;

		recyclerAdapter = new PageAdapter(imageList, ch_name, this, MangaReader.this);

		recyclerView.setAdapter(recyclerAdapter);

		// Scroll mode never mirrors. The image position is doubled in two-page mode, so image 3
		// goes to item 6. The range check runs before doubling.
		if (currentPosition >= 0 && currentPosition < pageCount()) {

			if (twoPageMode)
				scrollToPage(currentPosition * 2);
			else
				scrollToPage(currentPosition);
		} else if (currentPosition == lastPageMark)
			scrollToPage(currentPosition = pageCount() - 1);

		updatePageUI(currentPosition);

		// The progress bar maximum counts pages, which is twice the images in two-page mode.
		onlineLoadProgress.setMax(pageCount());

		bringBannerToFront();

		if (pSeekBar1 != null)
			pSeekBar1.setMax(pageCount() - 1);

		updateDiskState(animIn);

		// The toolbar hides without animation each time a chapter is laid out.
		hideToolbar();
	}

	void setupPagerMode(boolean twoPageMode, boolean animIn) {
		// Clears the spinner before the view is built, then hands off to the scroll-mode or pager
		// setup.
		onlineLoadProgress.setMax(pageCount());

		if (mLoadingProgress != null) {
			mLoadingProgress.setVisibility(View.GONE);
			readerRL.removeView(mLoadingProgress);
			mLoadingProgress = null;
		}

		if (scrollMode) {
			setupAdapter(twoPageMode, animIn);
		} else {
			setupVerticalPager(twoPageMode, animIn);
		}
	}

	/**
	 * On entry currentPosition is an image-level index or lastPageMark. On exit it holds the pager
	 * index after doubling and mirroring. For example, with 12 images in two-page mode and
	 * isToLeft, image 3 becomes page 6 and then 24 - 6 - 1 = 17.
	 */
	private void setupVerticalPager(boolean twoPageMode, boolean animIn) {

		if (pager == null || imageList == null)
			return;

		this.twoPageMode = twoPageMode;

		pageAdapter = new MangaPagerAdapter(getApplicationContext(), this, imageList,
				ch_name, twoPageMode, chapterIndex, pager);

		pageAdapter.setListener(new PageSelectedListener(MangaReader.this));

		if (pager != null) {

			applyPageAnim(currentPageAnim(), false);

			pager.setAdapter(pageAdapter);

			// Position 0 needs no doubling. Out-of-range values other than lastPageMark pass
			// through unchanged to setCurrentItem.
			if (currentPosition > 0 && currentPosition < pageCount()) {

				if (twoPageMode)
					currentPosition = currentPosition * 2;
			} else if (currentPosition == lastPageMark)
				currentPosition = pageCount() - 1;

			if (isToLeft && !scrollMode)
				currentPosition = pageCount() - currentPosition - 1;

			pager.setCurrentItem(currentPosition);

			// Preloading starts only after the pager shows its first page, and only for online
			// loads (animIn).
			updateDiskState(animIn);
		}

		if (pSeekBar1 != null)
			pSeekBar1.setMax(pageCount() - 1);

	}

	void updateDiskState(boolean animIn) {

		String storagePath = FileStorage
				.getStoragePath(getApplicationContext());

		// Below 5 MB free the flag is raised and the warning toast shows once per activity.
		// Preloading is skipped until a later call finds enough space.
		if (StorageSpace.getFreeMegabytes(storagePath) < 5) {

			lowDiskSpace = true;

			if (!diskWarningShown) {
				Toast.makeText(SharedApplication.appContext,
						R.string.fail_disk_not_enough,
						Toast.LENGTH_SHORT).show();

				diskWarningShown = true;
			}
		} else {

			lowDiskSpace = false;

			if (animIn)
				preloadImages();
		}
	}

	boolean diskWarningShown = false;

	/**
	 * dd arrives as a view index and is unmirrored, so the page text, seek bar and bookmark state
	 * use reading order.
	 */
	void updatePageUI(int dd) {

		if (isToLeft && !scrollMode)
			dd = pageCount() - dd - 1;

		updatePageText(dd);

		// The seek bar is updated only when its value differs, which avoids looping through its
		// own change listener.
		if (pSeekBar1 != null && pSeekBar1.getProgress() != dd)
			pSeekBar1.setProgress(dd);

		if (bookmarkMenu != null) {

			if (ManhuaDetailAC.readHistory != null && ManhuaDetailAC.readHistory.hasChapter(ch_name, dd)) {

				bookmarkMenu.setIcon(new IconDrawable(this,
						MaterialIcons.md_bookmark)
						.color(com.mattyork.colours.Colour
								.dangerColor())
						.actionBarSize());
				bookmarkOn = true;

			} else {
				bookmarkOn = false;
				bookmarkMenu.setIcon(new IconDrawable(this,
						MaterialIcons.md_bookmark_border)
						.color(Color.WHITE)
						.actionBarSize().alpha(200));
			}
		}

		if (infoLL != null) {

			infoLL.bringToFront();

			// The status line shows the chapter, page text or local file name, connection type and
			// a 12-hour clock. Spaces are removed from the page text.
			SimpleDateFormat ft = new SimpleDateFormat("hh:mm");
			Date t = new Date();

			String strNetworkType = NetworkUtil
					.isWifiConnected(getApplicationContext()) ? "WIFI"
					: NetworkUtil
							.isMobileConnected(getApplicationContext()) ? "MOBILE"
							: getResources().getString(
									R.string.offline);

			String displayPageNumber = (pageTV != null ? pageTV.getText()
					.toString() : "")
					.replace(
							" ", "");

			// For local files the page number is replaced by the file name after the last '/'.
			if (isLocal && imageList != null) {

				String imagePath = imageList.getUrl(dd);

				if (imagePath != null) {

					int sep = imagePath.lastIndexOf("/");

					if (sep != -1) {
						displayPageNumber = imagePath.substring(sep + 1);
					}

				}

			}
			String infoText = String.format("%s  %s  %s %s",
					ch_name,
					displayPageNumber, strNetworkType, ft.format(t));
			readStatus.setText(
					infoText);
		}

		if (scrollMode) {

			// In scroll mode the banner is hidden on the last page and brought back on any other.
			if (dd == pageCount() - 1)
				hideBanner();
			else
				bringBannerToFront();

		}
	}

	final String imagePathAt(int position) {
		// An empty string stands for "no list yet". Callers build a File from the result.
		return imageList != null ? imageList.getUrl(position) : "";
	}

	private Intent buildShareIntent() {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		// The shared file is the image behind the current page: unmirrored, then halved in
		// two-page mode.
		int dd = currentIndexValue();

		if (isToLeft && !scrollMode)
			dd = pageCount() - dd - 1;

		if (twoPageMode)
			dd = dd / 2;

		String filePath;

		if (!isLocal) {

			filePath = FileStorage.getComicFilePath(
					websites, mangaName,
					FileStorage.getImageFileName(ch_name, String.valueOf(dd)),
					getApplicationContext());

		} else {

			filePath = imagePathAt(dd);

		}

		Uri fileUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			fileUri = FileProvider.getUriForFile(
					getApplicationContext(),
					getApplicationContext().getPackageName() + ".file.provider",
					new File(filePath));
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			fileUri = Uri.fromFile(new File(filePath));
		}

		share.putExtra(Intent.EXTRA_STREAM, fileUri);

		String mStr = String.format(
				getResources().getString(R.string.share_from_app),
				getResources().getString(R.string.app_name));

		share.putExtra(Intent.EXTRA_TEXT, mStr);

		return share;
	}

	private void resetOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	void setBrightness(float to, boolean animate) {

		setWindowBrightness(to);
	}

	private void setWindowBrightness(float value) {

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// screenBrightness takes 0 to 1. A negative value makes the window follow the system
		// brightness.
		lp.screenBrightness = value;
		getWindow().setAttributes(lp);

	}

	final void showNightOverlay() {

		// The overlay is created once and hidden instead of removed. It covers readerRL, and the
		// controls are brought above it afterwards.
		if (overlayView == null) {
			overlayView = new View(this);

			overlayView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (readerRL != null)
				readerRL.addView(overlayView);
		} else {
			overlayView.setVisibility(View.VISIBLE);

		}

		overlayView.bringToFront();

		if (bottomToolBar != null)
			bottomToolBar.bringToFront();
		if (preBtn != null)
			preBtn.bringToFront();
		if (nextBtn != null)
			nextBtn.bringToFront();
		if (pageTV != null)
			pageTV.bringToFront();

		// The night dim level is stored as 0 to 1 (default 0.5), and the seek bar shows it as 0 to
		// 100.
		float nightAlpha = prefs.getFloat(
				"night_mode_alpha",
				0.5f);

		setOverlayAlpha(nightAlpha);
		iBrightnessSeekBar.setProgress((int) (nightAlpha * 100));
	}

	void setOverlayAlpha(float dim) {

		if (overlayView == null)
			return;

		// translate to the 0-255 alpha
		int newA = (int) (dim * 255);

		// alpha in the top byte over the colour 0x1A1F11
		int colour = (newA << 24) + 0x1A1F11;

		overlayView.setBackgroundColor(colour);

	}

	/**
	 * The reader's own level (brightnessFloatValue, 0 to 100) is applied unless the system's level
	 * is chosen, which a negative window brightness follows.
	 */
	void applySavedBrightness() {
		if (useSystemBrightness || !prefs.contains("brightnessFloatValue")) {
			setWindowBrightness(-1f);
			return;
		}
		int level = prefs.getInt("brightnessFloatValue", 50);
		iBrightnessSeekBar.setProgress(level);
		setWindowBrightness(level / 100f);
	}

	final void restoreSystemBrightness() {


		// Day mode hides the overlay and sets the seek bar from the system's 0 to 255 setting,
		// scaled to 0 to 100: 128 gives 50.
		if (overlayView != null)
			overlayView.setVisibility(View.INVISIBLE);

		try {

			int brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			iBrightnessSeekBar.setProgress(brightness * 100 / 255);

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

	}

	void updatePageText(int dd) {

		if (pageTV == null)
			return;

		if (imageList == null)
			pageTV.setText("0 / 0");
		else {
			// Shown 1-based and capped at the count. Index 9 of 10 pages shows "10 / 10".
			dd = dd + 1 >= pageCount() ? pageCount() : dd + 1;
			pageTV.setText(dd + " / " + pageCount());
		}

	}

	/**
	 * Everything visible here happens only when isAnim is true. With false, only the animation and
	 * its listener are created.
	 */
	void showToolbar(boolean isAnim) {

		Animation fadeIn = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.ifade_in);

		alphaAnimation = fadeIn;

		fadeIn.setAnimationListener(new ShowAfterAnimationListener(this, isAnim));

		if (isAnim) {

			getSupportActionBar().show();

			pageTV.setVisibility(View.VISIBLE);

			pageTV.startAnimation(fadeIn);

		}

		// The banner is hidden while the toolbar is up so the two do not overlap.
		if (isAnim)
			adUtil.hideBanner();

		if (batteryImage != null && isAnim)
			batteryImage.setVisibility(View.GONE);

		Animation slide_in_bottom = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_in_from_bottom);

		if (isAnim) {
			bottomToolBar.setVisibility(View.VISIBLE);

			bottomToolBar.startAnimation(slide_in_bottom);

		}
	}

	/**
	 * Instant hide, used after a chapter is laid out. The previous and next buttons are hidden
	 * with it.
	 */
	private void hideToolbar() {

		getSupportActionBar().hide();

		bottomToolBar.setVisibility(View.INVISIBLE);

		pageTV.setVisibility(View.INVISIBLE);

		nextBtn.setVisibility(View.INVISIBLE);

		preBtn.setVisibility(View.INVISIBLE);

	}

	/**
	 * The page text and bottom toolbar fade and slide out only if shown, and their listeners run
	 * when the animations end. The action bar hides at once.
	 */
	void hideControls(boolean bannerInvisible) {

		Animation alphaAnimation2 = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.ifade_out);

		alphaAnimation2.setAnimationListener(new PageTextHideListener(
				MangaReader.this));

		if (pageTV.isShown())
			pageTV.startAnimation(alphaAnimation2);

		Animation slide_out_bottom = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_out_from_bottom);
		slide_out_bottom.setAnimationListener(new HideAfterAnimationListener(
				MangaReader.this));

		if (bottomToolBar.isShown())
			bottomToolBar.startAnimation(slide_out_bottom);

		getSupportActionBar().hide();

	}

	void bringBannerToFront() {
		if (adUtil != null)
			adUtil.bringBannerToFront();
	}

	/**
	 * "auto" keeps whatever detectTwoPageLayout decided through twoPageMode. "force" always cuts.
	 * Any other value disables cutting and later detection.
	 */
	boolean shouldCutPage(
			PageRefList images) {

		String autoPageCut = prefs.getString("pageCutType",
				"auto");

		boolean customState = false;

		if (autoPageCut.equalsIgnoreCase("auto"))
			customState = twoPageMode;
		else if (autoPageCut.equalsIgnoreCase("force"))
			customState = true;
		else {
			pageCutForced = true;
			customState = false;
		}

		return customState;
	}

	/**
	 * In two-page mode every image counts as two pages: 12 images give 24 pages.
	 */
	final int pageCount() {

		if (imageList == null)
			return 0;

		return twoPageMode ? imageList.size() * 2 : imageList
				.size();
	}

	/**
	 * The page is mirrored and then halved to an image index. epId counts chapters from the other
	 * end: with 10 chapters, chapterIndex 2 gives epId 7. Returns null without recording anything
	 * when currentManga is null. Otherwise existing bookmarks are carried into the new entry, and
	 * readHistory is replaced by whatever HistoryManager.add returns.
	 */
	ReadingEntry recordBookmark() {

		// Get the current page number
		int endNumber = currentIndexValue();

		if (isToLeft && !scrollMode)
			endNumber = pageCount() - endNumber - 1;

		endNumber = twoPageMode ? endNumber / 2 : endNumber;


		// Get the current episode number
		int epId = ch_counter - chapterIndex - 1;
		// Get the current timestamp
		long currentTime = System.currentTimeMillis();

		if (ManhuaDetailAC.currentManga == null)
			return null;

		// Get author and other information
		String authorName = ManhuaDetailAC.currentManga.author;
		String classic = ManhuaDetailAC.currentManga.getChapterName(0);
		String rate = ManhuaDetailAC.currentManga.rating;
		String rateTime = ManhuaDetailAC.currentManga.ratingCount;
		boolean jing = ManhuaDetailAC.currentManga.enabled;

		ReadingEntry mImages = new ReadingEntry(
				mangaName,
				authorName,
				cover,
				classic, jLink, rate, rateTime, jing, websites,
				ch_name,
				epId,
				endNumber,
				currentTime);

		if (ManhuaDetailAC.readHistory != null) {
			mImages.setChapters(ManhuaDetailAC.readHistory.getChapters());
			mImages.setReadChapters(ManhuaDetailAC.readHistory
					.getReadChapters());
		}

		ManhuaDetailAC.readHistory = HistoryManager.addOrUpdate(mImages);
		// The returned entry becomes the shared history and is marked as currently on this
		// chapter.
		ManhuaDetailAC.readHistory.setCurrentChapter(ch_name);

		return mImages;
	}

	void clearFavoriteUpdated(String volName) {

		// The favorite's updated flag is cleared and persisted when isDifferentTitle returns true
		// for its latest chapter and this chapter's name.
		if (ManhuaDetailAC.favoriteItem != null
				&& ManhuaDetailAC.favoriteItem.isUpdated()
				&& SharedApplication.isDifferentTitle(ManhuaDetailAC.favoriteItem.getLatestChapter(), volName)) {
			ManhuaDetailAC.favoriteItem.setUpdated(false);
			FavoriteManager.persist();
		}
	}

	void hideBanner() {
		if (adUtil != null)
			adUtil.hideBanner();
	}

	void showOrientationDialog() {

		// The dialog preselects the stored orientation type. ReadOrientationSelectListener applies
		// the choice.
		int mId = prefs.getInt("readOritationType",
				0);

		new com.afollestad.materialdialogs.MaterialDialog.Builder(MangaReader.this)
				.theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK
						: com.afollestad.materialdialogs.Theme.LIGHT)
				.title(R.string.screen_orientation)
				.widgetColor(com.mattyork.colours.Colour.coolGrayColor())
				.items(R.array.reader_rotation_type)
				.itemsCallbackSingleChoice(mId, new ReadOrientationSelectListener(MangaReader.this))
				.negativeText(R.string.cancel)
				.cancelable(true)
				.canceledOnTouchOutside(true)
				.show();
	}

	/**
	 * 0 lets the system decide, 1 forces landscape, and anything else forces portrait.
	 */
	void setOrientation(int mId) {
		if (mId == 0)
			resetOrientation();
		else if (mId == 1)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static ExecutorService getSharedExecutor() {
		if (sharedExecutor == null)
			sharedExecutor = Executors.newSingleThreadExecutor();

		return sharedExecutor;
	}

	public static ExecutorService getSecondaryExecutor() {
		if (secondaryExecutor == null)
			secondaryExecutor = Executors.newSingleThreadExecutor();

		return secondaryExecutor;
	}

	private ExecutorService executor;

	/**
	 * Per-activity single thread, so thumbnail decodes run one at a time and in order.
	 */
	private ExecutorService getExecutor() {
		if (executor == null)
			executor = Executors.newSingleThreadExecutor();
		return executor;
	}

	public static boolean supportsFeature() {
		// True only on devices EntranceAC marks as large-memory and running Honeycomb or later.
		return EntranceAC.largeMemoryDevice
				&& android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	void goToPage(int id) {

		// In-range ids scroll. One past the end or -1 change chapter, with the direction depending
		// on mirroring: in a mirrored pager, past the end is the next chapter opened on its last
		// page. Any other out-of-range id is ignored.
		if (pageCount() > id && id >= 0)
			scrollToPage(id);
		else if (pageCount() == id) {
			if (isToLeft)
				goNextChapter(true);
			else
				goPreviousChapter();

		} else if (id == -1) {
			if (isToLeft)
				goPreviousChapter();
			else
				goNextChapter(true);
		}
	}

	void scrollToPage(int id) {

		// Scroll mode updates currentIndex and the page UI right away. The pager jumps without
		// animation and reports the change through its page listener.
		if (scrollMode) {

			if (layoutManager != null) {

				layoutManager.scrollToPosition(id);

				currentIndex = id;

				updatePageUI(id);
			}
		} else {

			pager.setCurrentItem(id, false);

		}

	}

	/**
	 * Chapters under 3 pages get no ad. In portrait an ad always shows. In
	 * landscape an ad shows only in scroll mode, or when pager.imageView.fitted is true or the
	 * flag is off.
	 */
	void maybeShowAd() {

		// In landscape pager mode the ad also depends on the pager's current image being fitted.
		if (pageCount() < 3)
			return;

		boolean condition = Configuration.ORIENTATION_PORTRAIT == getApplicationContext()
				.getResources().getConfiguration().orientation;

		if (condition)
			showInterstitialAd();

		else if (scrollMode
				|| (pager.imageView.fitted || !GestureImageView.verticalPaging))
			showInterstitialAd();
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onSingleTap(MotionEvent event) {

		if (event == null)
			return;

		// Edge zones are the outer third of the width, capped at 150 px. On a 1080 px wide screen,
		// taps below x 150 go back and above x 930 go forward.
		int[] size = AdRemoval.getScreenSize(getApplicationContext());

		float screenWidth = size[0];

		// Scroll distance for taps at the screen edges in scroll mode
		int scrollIncrement = screenWidth < size[1] ? size[1] * 3 / 5
				: size[1] * 4 / 5;

		float tapX = event.getX();

		// Edge taps turn pages only when the volume-key setting is on. Otherwise every tap toggles
		// the toolbar.
		if (tapX > 0 && tapX < Math.min(screenWidth / 3, 150)
				&& volumeKeyOn) {

			if (imageList == null)
				return;

			if (scrollMode) {

				if (recyclerView != null) {
					recyclerView
							.smoothScrollBy(
									0, -scrollIncrement);
				}
			} else {
				if (pageAdapter != null)
					goToPage(pageAdapter.getCurrentPosition() - 1);
			}

		} else if (tapX > Math.max(2 * screenWidth / 3, screenWidth - 150)
				&& volumeKeyOn) {

			if (imageList == null)
				return;

			if (scrollMode) {

				if (recyclerView != null) {
					recyclerView
							.smoothScrollBy(
									0, scrollIncrement);
				}

			} else {
				if (pageAdapter != null)
					goToPage(pageAdapter.getCurrentPosition() + 1);
			}
		} else {

			// Single-tap page

			if (getSupportActionBar().isShowing()) {
				hideControls(false);
			} else
				showToolbar(true);

		}
	}

	/**
	 * If the toolbar is showing, it is hidden. Otherwise toggle true cancels a pending show, and
	 * false schedules ShowToolbarRunnable after 150 ms.
	 */
	public void toggleToolbar(boolean toggle) {

		if (getSupportActionBar().isShowing()) {
			hideControls(false);
			return;
		}

		if (toggle) {
			if (alphaAnimation != null)
				alphaAnimation.cancel();
			if (hideHandler != null && hideRunnable != null)
				hideHandler.removeCallbacks(hideRunnable);
		} else {
			hideHandler = new Handler();
			hideRunnable = new ShowToolbarRunnable(MangaReader.this);
			hideHandler.postDelayed(hideRunnable, 150);

		}
	}

	/**
	 * Images missing on disk are fetched, either by the custom loader or by ImageLoader with User-Agent
	 * and, if present, Referer headers, decoded as RGB_565. Files already present count toward the
	 * progress bar, which hides once every image is on disk.
	 */
	void preloadImages() {

		downloadedCount = 0;
		onlineLoadProgress.setProgress(0);
		onlineLoadProgress.setVisibility(View.VISIBLE);

		if (imageList == null)
			return;

		// Check and load images
		int mCount = imageList.size();

		// The file name for image idx is derived from ch_name and the index, so the same path is
		// found on every visit.
		for (int idx = 0; idx < mCount; idx++) {
			String idx2 = String.valueOf(idx);

			String imageUrl = imageList.getUrl(idx);
			String referer = imageList.getRef(idx);

			String imageFileName = FileStorage.getImageFileName(ch_name,
					idx2);
			String imagePath = FileStorage.getComicFilePath(websites,
					mangaName,
					imageFileName, this);
			File imageFile = new File(imagePath);

			if (!imageFile.exists()) {

				if (useCustomLoader)
					loadImageWithHeaders(referer, imageUrl, idx, mCount, imagePath);
				else {

					// The Referer header is sent only when one exists. The User-Agent is always
					// sent.
					Map<String, String> headerMap = new HashMap<>();
					if (referer != null && referer.length() > 0)
						headerMap.put("Referer", referer);
					headerMap.put("User-Agent", SharedApplication.getUserAgent());

					DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
							.cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.cacheInMemory(false)
							.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
							.extraForDownloader(headerMap)
							.build();

					ImageLoader.getInstance().loadImage(
							imageUrl, EntranceAC.getTargetSize(), mOptions,
							new PageImageListener(this, idx, imagePath, imageUrl, mCount),
							new PageProgressListener(this, idx));

				}

			} else {
				downloadedCount += 1;
				loadedCount += 1;

				// The progress bar hides once every image in the list is found on disk.
				if (downloadedCount != 0 && imageList != null
						&& downloadedCount == imageList.size()) {
					onlineLoadProgress.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Once loaded and failed counts add up to dd with some failed, ReadStateResetTask runs 3
	 * s later, but only when autoReload is set.
	 */
	void checkAllLoaded(int dd) {

		if ((loadedCount + failedCount == dd) && failedCount > 0 && autoReload) {
			new Handler().postDelayed(new ReadStateResetTask(MangaReader.this), 3000);
		}
	}

	void reloadPair(int index) {

		// Image index to its two pages: image 4 covers pages 8 and 9.
		int i = index * 2;
		reloadPage(i);
		reloadPage(i + 1);
	}

	void reloadPage(int index) {

		// Scroll mode shows the failure icon in the holder. The pager page receives a hide message
		// instead.
		if (scrollMode)
			showBitmap(null, index);
		else {

			ManhuaGestureImageRL pageView = findPageView(index);

			if (pageView != null)
				pageView.sendHideMessage();
		}
	}

	void splitBitmap(Bitmap bitmap, int index) {

		// cropHalf(false, …) goes to the even page and cropHalf(true, …) to the odd page of the
		// same image.
		Bitmap mBitmap1 = ManhuaGestureImageRL
				.cropHalf(false, bitmap);
		Bitmap mBitmap2 = ManhuaGestureImageRL.cropHalf(true, bitmap);

		showBitmap(mBitmap1, index * 2);
		showBitmap(mBitmap2, index * 2 + 1);

	}

	void showBitmap(Bitmap bitmap, int index) {

		PageAdapter.PageViewHolder holder = (PageAdapter.PageViewHolder) recyclerView
				.findViewHolderForAdapterPosition(index);

		if (holder == null)
			return;

		if (bitmap != null) {

			holder.pageIdText.setVisibility(View.GONE);

			// The view height keeps the image's aspect ratio at the screen width: an 800 × 2400
			// image on a 1080 px wide screen gets 3240 px.
			int height = AdRemoval.getScreenSize(MangaReader.this)[0]
					* bitmap.getHeight() / bitmap.getWidth();

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height);
			params.gravity = Gravity.CENTER;

			// Images taller than 3000 px are handed to MangaImageLoadRunnable after 120 ms instead
			// of being set straight away.
			if (bitmap.getHeight() > 3000)
				new Handler().postDelayed(new MangaImageLoadRunnable(this,
						index,
						holder,
						params), 120);
			else {
				holder.photoView.setLayoutParams(params);
				holder.photoView.setImageBitmap(bitmap);
				holder.photoView.setVisibility(View.VISIBLE);
				holder.pageLayout.setVisibility(View.GONE);
			}

		} else {

			// A null bitmap marks a failed page and shows a large red close icon.
			holder.pageIdText.setVisibility(View.GONE);

			holder.photoView
					.setImageDrawable(
							new IconDrawable(this, MaterialIcons.md_close)
									.colorRes(R.color.holo_red_dark)
									.sizeDp(150));
		}

	}

	void setDownloadProgress(float downloadProgress, int index) {

		PageAdapter.PageViewHolder holder = (PageAdapter.PageViewHolder) recyclerView
				.findViewHolderForAdapterPosition(index);

		// Progress for a page that is not laid out is dropped.
		if (holder == null)
			return;

		holder.progressBar.setProgress(downloadProgress);
	}

	ManhuaGestureImageRL findPageView(int index) {

		// Pages are tagged "page" + index by the pager adapter. Only pages currently held by the
		// pager are found.
		final View pageView = pager.findViewWithTag("page" + index);

		return pageView != null ? (ManhuaGestureImageRL) pageView : null;
	}

	boolean isCurrentPage(int dd) {

		// dd is unmirrored, then compared with the pager position, halved in two-page mode.
		if (isToLeft && !scrollMode)
			dd = pageCount() - dd - 1;

		return pageAdapter != null && dd == (twoPageMode ? pageAdapter
				.getCurrentPosition() / 2 : pageAdapter.getCurrentPosition());
	}

	void showWelcomeTip() {

		// Skipped on pre-Honeycomb devices and once both the reader and long-press guides have
		// been seen. Otherwise it shows 1.5 s later.
		if (AdRemoval.isPreHoneycomb()
				|| (EntranceAC.readerGuide && EntranceAC.longPressGuide))
			return;

		new Handler().postDelayed(new GuideShowRunnable(this), 1500);
	}

	void showGuide() {

		// The guide is marked as shown before it is built, so a failure in the showcase view does
		// not bring it back. Its errors are swallowed.
		EntranceAC.markGuideShown(getApplicationContext(),
				readerGuideKey);

		EntranceAC.readerGuide = true;

		try {
			com.github.amlcurran.showcaseview.targets.ViewTarget target = new com.github.amlcurran.showcaseview.targets.ViewTarget(
					infoLL);
			new com.github.amlcurran.showcaseview.ShowcaseView.Builder(
					MangaReader.this).setTarget(target).setContentText(
					getResources().getString(R.string.g_reader_shown))
					.setStyle(R.style.CustomShowcaseTheme4).build();
		} catch (Exception e) {
		}

	}

	void updateThumbnail(int dd, String imagePath) {

		if (thumbnailGrid.isShown()) {

			// Grid children hold only visible cells, so dd is turned into a child index from the
			// first visible position. Off-screen thumbnails are left alone.
			int index = dd - thumbnailGrid.getFirstVisiblePosition();

			if (thumbnailGrid.getChildCount() > index && index >= 0) {

				View view = thumbnailGrid.getChildAt(index);

				if (view != null) {

					ImageView thumbImage = (ImageView) view
							.findViewById(R.id.thumbImageView);

					if (thumbImage != null)
						loadThumbnail(imagePath, thumbImage, Integer.valueOf(dd));
				}
			}
		}
	}

	void loadThumbnail(String path, ImageView imageView, Integer valueOf) {

		// The thumbnail path inserts "_t" before ".jpg": "p3.jpg" becomes "p3_t.jpg". Every ".jpg"
		// in the path is replaced.
		String thumPath = path.replace(".jpg", "_t.jpg");

		getExecutor().execute(new BitmapLoadRunnable(this,
				thumPath, path, imageView, valueOf));

	}

	public static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		// Raw height and width of image
		final int height = options.outHeight;

		final int width = options.outWidth;

		int inSampleSize = 1;

		// Works on half the raw size. For example, 3000 wide by 4000 tall with a 1000 × 1000
		// request gives halves of 1500 and 2000: the factor goes 1 to 2, then 2000 / 2 = 1000 is
		// not above 1000, so the result is 2.
		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = height / 2;

			final int widthRatio = width / 2;

			// Largest power of 2 that keeps both halved dimensions above the
			// requested size
			while (heightRatio / inSampleSize > reqHeight
					&& widthRatio / inSampleSize > reqWidth)
				inSampleSize *= 2;

		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// The first pass reads only dimensions. The second decodes pixels with the computed sample
		// size, in RGB_565 to halve memory per pixel.
		options.inJustDecodeBounds = true;

		options.inPreferredConfig = Bitmap.Config.RGB_565;

		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imagePath, options);
	}

	boolean isAtLastItem() {

		// Check if the last item is visible
		if (layoutManager != null && (layoutManager
				.findLastVisibleItemPosition() >= pageCount() - 1)) {

			View lastItemView = layoutManager.
					findViewByPosition(layoutManager
							.findLastVisibleItemPosition());

			if (lastItemView != null) {
				lastItemView.getBottom();
				recyclerView.getBottom();
			}

			return true;
		}

		return false;
	}

	boolean isAtFirstItem() {
		if (layoutManager != null) {
			// Only true when item 0 is visible and its top is flush with the top of the list.
			if (layoutManager
					.findFirstVisibleItemPosition() == 0) {
				// Also ensure the top of that first item is at the top of the
				// recycler view
				View firstView = layoutManager.findViewByPosition(
						layoutManager.findFirstVisibleItemPosition());

				return firstView.getTop() == 0;
			}
		}

		return false;
	}

	int currentIndexValue() {

		// Scroll mode returns the tracked item index, and the pager returns its raw (possibly
		// mirrored) position, or 0 before it has an adapter.
		return scrollMode ? currentIndex
				: pageAdapter == null ? 0
						: pageAdapter.getCurrentPosition();
	}

	protected void setFullscreenUi() {
		// KitKat and later hide the status and navigation bars in sticky immersive mode. Older
		// versions keep the system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Load image with request headers
	 * 
	 * @param referer   Referer header, skipped when empty
	 * @param imageUrl  URL of the image
	 * @param idx       Page index
	 * @param mCount    Number of pages
	 * @param imagePath Local path to save the image
	 */
	void loadImageWithHeaders(String referer, String imageUrl, int idx, int mCount, String imagePath) {
		com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo
				.get(imageUrl);

		// Add headers
		request.headers("User-Agent", SharedApplication.getUserAgent());
		if (!TextUtils.isEmpty(referer)) {
			request.headers("Referer", referer);
		}

		// MangaImageRequest receives the two 10000 values, RGB_565 and MATRIX scaling together
		// with the page index, target file path, URL and image count.
		request.execute(new MangaImageRequest(this, 10000, 10000,
				Bitmap.Config.RGB_565, ImageView.ScaleType.MATRIX, idx, imagePath,
				imageUrl,
				mCount));
	}

	public static void startActivitySafely(MangaReader activity, Intent intent) {
		// Logs the call, then drops a null intent instead of starting it.
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/ireader/MangaReader;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
			return;
		activity.startActivity(intent);
	}

	/**
	 * Single taps arrive only once a double tap is ruled out. Long presses are passed on only in
	 * scroll mode, on an unzoomed page (scale of 1 or less), and while
	 * uk.co.senab.photoview.PhotoViewSettings.longPressEnabled is true.
	 */
	private class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			MangaReader.this.onSingleTap(event);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			if (recyclerView != null && scrollMode) {
				View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
				if (view != null) {
					int position = recyclerView.getChildAdapterPosition(view);
					PageAdapter.PageViewHolder holder = (PageAdapter.PageViewHolder) recyclerView
							.findViewHolderForAdapterPosition(position);
					if (holder != null && holder.photoView.getScale() <= 1.0F
							&& uk.co.senab.photoview.PhotoViewSettings.longPressEnabled)
						MangaReader.this.onLongPress(event);
				}
			}
			// The superclass is still called so the detector's default long-press handling runs in
			// every case.
			super.onLongPress(event);
		}
	}
}
