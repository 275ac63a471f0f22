/*
 * Shows one manga's detail screen: a header with cover, author, status, intro, a favorite button
 * and a continue-reading button, followed by a grid or list of chapter buttons in a RecyclerView.
 * onCreate first fills the static currentManga from index text cached by FileStorage, then
 * requests the detail page through the shared HttpClient with MangaDetailResponseHandler. Chapter
 * rows are empty placeholders; ChapterAdapter.convert turns each adapter position into a chapter
 * index through getChapterIndex, which depends on the search, downloaded-only and ascending flags,
 * and styleChapterButton colours each row from readHistory, downloadedPositions and the selection
 * lists. Edit mode removes the header and lets taps collect chapter indexes for resolveChapterUrls
 * or deleteSelected. The static currentManga, readHistory and favoriteItem are public and outlive
 * any one instance; onCreate clears currentManga and onPause clears it again when the activity
 * finishes.
 */
package com.brabevik.imanga;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.HttpClient;
import com.brabevik.c.ThemeUtils;
import com.brabevik.data.MangaInfo;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.FileStorage;
import com.brabevik.download.HistoryManager;
import com.brabevik.download.MangaDownload;
import com.brabevik.download.ReadingEntry;
import com.brabevik.download.SavedItem;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;
import com.brabevik.iviews.RoundImageView;
import com.brabevik.iviews.SpinnerDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fourmob.poppyview.PoppyViewHelper;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ManhuaDetailAC extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Reading history for this manga's name and website, looked up in onCreate and again on every
     * onResume; every use checks for null, and null is treated as "nothing read yet".
     */
    public static ReadingEntry readHistory = null;
    /**
     * Favorites entry for this manga, looked up the same way as readHistory; null drives the
     * unfavorited button style, and onPause may move a non-null entry to the front of the
     * favorites list.
     */
    public static SavedItem favoriteItem = null;
    /**
     * Parsed chapter index of the manga on screen; most methods here and ChapterAdapter.convert
     * read it, so it must be set before rows bind.
     */
    public static MangaInfo currentManga;
    /**
     * Taken from the intent extras in onCreate; detailLink is both the key for the cached index
     * file and the URL requested for fresh data.
     */
    String detailLink, website, cover, mangaName;

    private TextView noDownloadText;
    TextView licensedText;
    /**
     * Latest chapter label from the intent, stored after SharedApplication.stripChapterPrefix when
     * present.
     */
    private String latestChapter;
    RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;

    Button beginDownloadButton, deleteButton, selectAllButton, continueButton;
    BootstrapButton favoriteButton;
    GoogleProgressBar loadingBar;

    ChapterAdapter adapter;//章节列表的apdater

    RoundImageView coverImage;
    TextView nameText, authorText, statusText, genresText, updateTimeText;
    ExpandableTextView introText;

    /**
     * Owns the floating bar holding the bookmark, list/grid and "more" buttons.
     */
    private PoppyViewHelper poppyViewHelper;

    View poppyView;

    MenuItem menuItem, ascMenuItem, downloadMenuItem;
    Drawable sortDrawable, reverseSortIcon;
    /**
     * Written to the saved state only when it holds a real position, not
     * ListView.INVALID_POSITION.
     */
    private int activatedPosition = ListView.INVALID_POSITION;

    /**
     * These three lists hold chapter indexes, not adapter positions: selectedPositions for
     * edit-mode picks that are not downloaded, selectedDownloadedPositions for picks that are, and
     * searchResults for chapters whose name contains the search text, in rising index order.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    ArrayList<Integer> selectedDownloadedPositions = new ArrayList<>();
    ArrayList<Integer> searchResults = new ArrayList<>();

    /**
     * Chapter indexes that have a download task, rebuilt by loadDownloadedIndexes; selectedNames
     * marks chapters drawn as "danger" outside edit mode.
     */
    ArrayList<Integer> downloadedPositions = new ArrayList<>();
    HashSet<String> selectedNames = new HashSet<>();

    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    Handler handler = new Handler();

    /**
     * isInShelf is true when the manga name matches a saved category; it empties the chapter list
     * and blocks continueReading.
     */
    boolean isInShelf = false;
    /**
     * When true, rows show in the reverse of the natural index order (see getChapterIndex) and the
     * sort icon is the flipped one.
     */
    boolean ascending = false;
    boolean editMode = false;
    boolean searchMode = false;
    boolean downloadedOnly = false;
    /**
     * readerOpened is set by openReader and lets onPause reorder favorites; continueRead comes
     * from the intent and is consumed on the first window focus; while isOpeningReader is true,
     * openReader does nothing.
     */
    boolean readerOpened = false;
    boolean continueRead = false;
    boolean isOpeningReader = false;
    /**
     * Loaded from the "chIsInList" preference and written back by toggleListMode; it selects one
     * column and left-aligned titles.
     */
    boolean listMode = false;

    /**
     * One empty item per chapter; the adapter only uses how many there are, since convert derives
     * every row's content from its position.
     */
    List<ChapterPlaceholder> placeholders = new ArrayList<>();

    /**
     * Reset to zero at the start of each resolveChapterUrls run.
     */
    int pendingRequests = 0;

    /**
     * Mirrors an index across the chapter list: with 10 chapters, position 0 gives 9 and position
     * 9 gives 0. currentManga must be non-null.
     */
    public static int reverseIndex(int position) {
        return currentManga.getChapterCount() - position - 1;
    }

    /**
     * Empty marker type so the adapter has one item per chapter row.
     */
    class ChapterPlaceholder {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView add
        // content to the window.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manga_detail);

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Read before initRecycler, because calcColumnCount uses listMode to pick the column
        // count.
        listMode = sharedPreferences.getBoolean("chIsInList", false);
        // currentManga is static, so the previous detail screen's manga would still be there;
        // clearing it keeps stale chapters from binding before the cache is read below.
        currentManga = null;

        // Init poppyview
        poppyViewHelper = new PoppyViewHelper(this);
        // The bar is attached to the recycler so it can follow its scrolling; the buttons looked
        // up below live inside it.
        poppyView = poppyViewHelper.createPoppyViewOnRecyclerView(R.id.recycler, R.layout.poppyview);
        // end poppyview

        ImageButton bookmarkBtn = (ImageButton) poppyView.findViewById(R.id.bookmarkBtn);
        bookmarkBtn.setOnClickListener(new BookmarkButtonClickListener(this));
        bookmarkBtn.setImageDrawable(new IconDrawable(this, MaterialIcons.md_collections_bookmark).colorRes(R.color.black50PercentColor).actionBarSize().alpha(200));

        final ImageButton listOrGridBtn = (ImageButton) poppyView.findViewById(R.id.ListOrGridBtn);
        listOrGridBtn.setOnClickListener(new ListModeToggleClickListener(this, listOrGridBtn));
        updateViewModeIcon(listOrGridBtn);

        ImageButton moreBtn = (ImageButton) poppyView.findViewById(R.id.moreBtnInDetail);
        moreBtn.setOnClickListener(new PopupMenuClickListener(this, moreBtn));
        moreBtn.setImageDrawable(new IconDrawable(this, MaterialIcons.md_more_horiz).colorRes(R.color.black50PercentColor).actionBarSize().alpha(200));

        loadingBar = (GoogleProgressBar) findViewById(R.id.detail_progress);

        licensedText = (TextView) findViewById(R.id.lisensedTV);
        noDownloadText = (TextView) findViewById(R.id.noDownloadChTV);

        // Runs while currentManga is still null, so initHeader builds the header and its buttons
        // but skips the text and cover fields.
        initRecycler();

        selectAllButton = (Button) findViewById(R.id.selectAllBtn);
        beginDownloadButton = (Button) findViewById(R.id.beginDownloadBtn);
        deleteButton = (Button) findViewById(R.id.deleteBtn);

        selectAllButton.setText(R.string.iselect_all);
        beginDownloadButton.setText(R.string.downloadBegin);
        beginDownloadButton.setTextColor(getResources().getColor(R.color.white));
        deleteButton.setText(R.string.delete);

        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        beginDownloadButton.setOnClickListener(new DownloadClickListener(this));
        deleteButton.setOnClickListener(new DeleteSelectedClickListener(this));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.manga_detail_title);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setIcon(android.R.color.transparent);
        Intent intent = getIntent();
        // These extras carry the manga's identity; openReader and openBookmarks pass the same keys
        // on to the next screens.
        detailLink = intent.getStringExtra("mJLink");
        mangaName = intent.getStringExtra("name");//name
        cover = intent.getStringExtra("cover");
        website = intent.getStringExtra("websites");
        latestChapter = intent.getStringExtra("latest");
        if (latestChapter != null) {
            latestChapter = SharedApplication.stripChapterPrefix(latestChapter);
        }

        // Find history for current manga
        readHistory = HistoryManager.find(mangaName, website);
        // Find favorite for current manga
        favoriteItem = FavoriteManager.find(mangaName, website);
        // A name that matches a saved category shows licensedText on top and, through
        // buildPlaceholders and continueReading, hides the chapters.
        isInShelf = isInShelf(mangaName);
        if (isInShelf) {
            licensedText.setVisibility(View.VISIBLE);
            licensedText.bringToFront();
        }
        // Try to load from local file
        currentManga = new MangaInfo(FileStorage.readIndexText(this, detailLink));

        // With no cached index the spinner stays until the network response arrives; with a cache
        // the list, download marks and guide are shown at once.
        if (currentManga.isEmpty()) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setIndeterminateDrawable(new SpinnerDrawable());
            loadingBar.bringToFront();
        } else {
            refreshList();
            loadDownloadedIndexes();
            checkAutoRead();
        }

        // This setting applies to the shared client, so it also affects every later request made
        // through HttpClient.getAsyncClient().
        HttpClient.getAsyncClient().setURLEncodingEnabled(false); // For query string
        // The request is sent even when the cache filled currentManga, so the page is fetched
        // fresh each time the screen opens; the handler receives this activity.
        HttpClient.requestAsync(detailLink, new MangaDetailResponseHandler(this));

        // Headers built with the website's cover referer go to the image loader as downloader
        // extras, so cover requests carry them; RGB_565 uses 2 bytes per pixel instead of
        // ARGB_8888's 4, and covers are cached on disk and in memory.
        Map<String, String> rqHeaders = SharedApplication.getRequestHeaders(SharedApplication.getCoverReferer(website));
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(new ColorDrawable(ContextCompat.getColor(this, R.color.bthumbnail_placeholder))).cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).extraForDownloader(rqHeaders).build();


        // Read here but acted on in onWindowFocusChanged, once the window can show the reader.
        continueRead = intent.getBooleanExtra("isContinueRead", false);

        sortDrawable = new IconDrawable(this, MaterialIcons.md_sort).colorRes(R.color.white).actionBarSize();
        // The vertically flipped copy marks ascending order in updateSortIcon.
        reverseSortIcon = AdRemoval.flipDrawableVertically(sortDrawable, getResources());

        // In test mode a blocking input dialog is shown once; see showTipDialog.
        if (SharedApplication.testMode) {
            showTipDialog();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before posting, so later focus gains, such as returning from the
        // reader, do not open the reader again; the 300 ms delay runs ContinueReadingRunnable
        // after the window has settled.
        if (continueRead && hasFocus) {
            continueRead = false;
            recyclerView.postDelayed(new ContinueReadingRunnable(this), 300);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another detail screen's onCreate or onPause can null the shared static, so it is read
        // back from the cached index here.
        if (currentManga == null) {
            // Try to load from local file
            currentManga = new MangaInfo(FileStorage.readIndexText(this, detailLink));
        }
        // refreshList only posts a runnable, so the redraw happens after readHistory and
        // favoriteItem below are looked up again, and rows reflect any reading done in the reader.
        refreshList();

        readHistory = HistoryManager.find(mangaName, website);
        favoriteItem = FavoriteManager.find(mangaName, website);

        EntranceAC.detailPending = false;
        MobclickAgent.onResume(this);
        // ButtonUpdateRunnable runs 300 ms later on a fresh Handler bound to this thread.
        new Handler().postDelayed(new ButtonUpdateRunnable(this), 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Only a real exit runs this; a pause for the reader or another app leaves the state
        // alone.
        if (isFinishing()) {
            // With a single favorite, moving it to the front changes nothing, so that case is
            // skipped; the move also needs the reader to have been opened on this visit.
            if (favoriteItem != null && FavoriteManager.getItems().size() != 1) {
                if (readerOpened) {
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    int sortFavType = sharedPrefs.getInt("sortFavType", 0);
                    // Only move the favorite to the front when favorites are not sorted
                    if (sortFavType == 0 && FavoriteManager.getItems().remove(favoriteItem)) {
                        FavoriteManager.addFirst(favoriteItem);
                    }
                }
            }
            // Clears croutons such as the endless "deleting" notice from deleteSelected before
            // leaving.
            de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
            currentManga = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns chapter names present in newManga but not in oldManga; old {1, 2} and new {1, 2, 3}
     * give {3}, and a null oldManga gives every new name. removeAll acts on the set that
     * newManga.getChapterNames() returned.
     */
    HashSet<String> diffKeys(MangaInfo oldManga, MangaInfo newManga) {
        HashSet<String> diffKeys = newManga.getChapterNames();
        if (oldManga == null) {
            return diffKeys;
        }
        HashSet<String> oldKeys = oldManga.getChapterNames();
        diffKeys.removeAll(oldKeys);
        return diffKeys;
    }

    /**
     * A new layout manager is needed to change the span count, and setting the adapter again
     * rebinds the rows so convert applies the new text and gravity; commit writes the preference
     * synchronously.
     */
    void toggleListMode() {
        listMode = !listMode;
        if (listMode) {
            gridLayoutManager = new GridLayoutManager(this, 1);
        } else {
            gridLayoutManager = new GridLayoutManager(this, calcColumnCount());
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        sharedPreferences.edit().putBoolean("chIsInList", listMode).commit();
    }

    /**
     * Chooses the icon from the current listMode, so it must be called after toggleListMode to
     * show the new state.
     */
    void updateViewModeIcon(ImageButton listOrGridBtn) {
        if (listMode) {
            listOrGridBtn.setImageDrawable(new IconDrawable(this, MaterialIcons.md_format_list_bulleted).colorRes(R.color.black50PercentColor).sizeDp(26));
        } else {
            listOrGridBtn.setImageDrawable(new IconDrawable(this, MaterialIcons.md_grid_on).colorRes(R.color.black50PercentColor).sizeDp(24).alpha(200));
        }
    }

    /**
     * Schedules DetailTutorialRunnable one second later so the guide appears after the list has
     * laid out.
     */
    void checkAutoRead() {
        // The detail guide is skipped entirely before Honeycomb or when it was shown already.
        if (AdRemoval.isPreHoneycomb() || EntranceAC.mangaDetailGuideShown) {
            return;
        }
        recyclerView.postDelayed(new DetailTutorialRunnable(this), 1000);
    }

    /**
     * Shares plain text made of the "reading" label, the manga name in quotes and the
     * download-link text, with no attached stream.
     */
    final void shareManga() {
        String shareMsg = getResources().getString(R.string.im_reading) + "“" + mangaName + "”" + getResources().getString(R.string.download_link);
        shareToApps(this, shareMsg, "text/plain", null);

    }

    /**
     * Builds one explicit ACTION_SEND intent per app that can take the given type, ordered by
     * groups, and shows them in a system chooser. When no app handles the type, nothing is
     * started. The same text, type and optional stream go into every intent.
     */
    public static void shareToApps(Context mContext, String contentText,
                                   String shareImgType, Uri raw) {
        List<ResolveInfo> chosenApps = new ArrayList<>();
        PackageManager pkManager = mContext.getPackageManager();
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType(shareImgType);
        List<ResolveInfo> resInfo = pkManager.queryIntentActivities(it, 0);
        if (resInfo != null && !resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            List<ResolveInfo> chinaApps = new ArrayList<>();
            List<ResolveInfo> westernApps = new ArrayList<>();

            // China apps are tested first, so a package matching both word lists lands in the
            // China group; unmatched packages keep their query order after both groups.
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                if (isChinaSocialApp(ri)) {
                    chinaApps.add(ri);
                } else if (isWesternSocialApp(ri)) {
                    westernApps.add(ri);
                } else {
                    chosenApps.add(ri);
                }
            }
            if (AdRemoval.isChineseLocale()) {
                // Each group is inserted at index 0, so the group added last ends up first.
                // A Chinese locale lists the China apps, then the western apps, then the rest. Other
                // locales put the western apps first, then the China apps.
                chosenApps.addAll(0, westernApps);
                chosenApps.addAll(0, chinaApps);

            } else {
                chosenApps.addAll(0, chinaApps);
                chosenApps.addAll(0, westernApps);
            }

            for (int i = 0; i < chosenApps.size(); i++) {
                ResolveInfo ri = chosenApps.get(i);
                String packageName = ri.activityInfo.packageName;

                Intent targetedShareIntent = new Intent();
                ComponentName com = new ComponentName(packageName, ri.activityInfo.name);
                targetedShareIntent.setComponent(com);
                // Component and package are both set, so each chooser entry opens exactly that one
                // activity.
                targetedShareIntent.setPackage(packageName);

                if (raw != null) {
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, raw);
                }
                // On Android N and later the receiver needs this flag to read a content Uri passed
                // as raw.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    targetedShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                targetedShareIntent.setAction(Intent.ACTION_SEND);
                targetedShareIntent.setType(shareImgType);
                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, contentText);
                targetedShareIntents.add(targetedShareIntent);

            }
            // createChooser takes one base intent, so the last one is removed and used as the base
            // while the rest become EXTRA_INITIAL_INTENTS. With apps A, B, C, C is the base and A
            // and B are listed first. resInfo is non-empty here, so the list has at least one
            // entry to remove.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), mContext.getResources().getString(R.string.share_to));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            mContext.startActivity(chooserIntent);
        }
    }


    /**
     * Matches by substring anywhere in the package name, so any package containing one of the
     * listed fragments counts, not only the exact apps.
     */
    private static boolean isChinaSocialApp(ResolveInfo info) {
        if (info == null) {
            return false;
        }
        String packageName = info.activityInfo.packageName;
        if (packageName == null) {
            return false;
        }

        if (packageName.contains("tencent.wblog") ||
                packageName.contains("tencent.mm") || packageName.contains("sina.weibo") || packageName.contains("qq") || packageName.contains("qzone")) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Same substring test as isChinaSocialApp, with the western word list.
     */
    private static boolean isWesternSocialApp(ResolveInfo info) {
        if (info == null) {
            return false;
        }
        String packageName = info.activityInfo.packageName;
        if (packageName == null) {
            return false;
        }

        if (packageName.contains("facebook") ||
                packageName.contains("twitter") || packageName.contains("android.gm") || packageName.contains("instagram") || packageName.contains("snapchat")) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Starts MangaReader at the given chapter and page, passing the manga's identity extras so the
     * reader can return to it. readerOpened is set before starting so onPause knows to move the
     * favorite to the front.
     */
    void openReader(String chJSon, String chName, int pageId, int chIndex, int chCount) {
        if (isOpeningReader) {
            return;
        }
        readerOpened = true;
        Intent intent = new Intent(this, MangaReader.class);
        intent.putExtra("chJsonUrl", chJSon);
        intent.putExtra("chName", chName);
        intent.putExtra("pageId", pageId);
        intent.putExtra("chIndex", chIndex);
        intent.putExtra("chCount", chCount);
        intent.putExtra("websites", website);
        intent.putExtra("name", mangaName);
        intent.putExtra("cover", cover);
        intent.putExtra("mJLink", detailLink);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }

    /**
     * Turns this manga's download tasks into chapter indexes; a task's order counts from the other
     * end of the list, so with 50 chapters order 0 maps to index 49. Tasks are read from last to
     * first. With no download the list stays empty. currentManga must be non-null.
     */
    void loadDownloadedIndexes() {
        downloadedPositions.clear();
        int downloadIndex = DownloadManager.findDownloadIndex(mangaName, website);
        if (downloadIndex >= 0) {
            MangaDownload download = DownloadManager.getDownloads().get(downloadIndex);
            for (int i = download.getTasks().size() - 1; i >= 0; i--) {
                DownloadTask task = download.getTasks().get(i);
                int originPos = currentManga.getChapterCount() - task.getOrder() - 1;
                downloadedPositions.add(originPos);
            }
        }
    }


    /**
     * Builds one of two menus: edit mode, marked by adapter.selectable, gets sort, range select
     * and a read/unread submenu; normal mode gets sort, related manga and download. Items get no
     * ids, so onOptionsItemSelected tells them apart by title, and the titles here must match the
     * strings compared there.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (adapter != null && adapter.selectable) {
            ascMenuItem = menu.add(R.string.asc_order);
            updateSortIcon(ascMenuItem);

            MenuItem rangeSelectItem = menu.add(R.string.range_select);
            rangeSelectItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            rangeSelectItem.setIcon(new IconDrawable(this, MaterialIcons.md_code).colorRes(R.color.white).sizeDp(26));

            SubMenu markAsSubMenu = menu.addSubMenu(0, 0, 1, "MarkAsReadOrUnRead");
            MenuItem markAsSubMenuItem = markAsSubMenu.getItem();
            markAsSubMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            markAsSubMenuItem.setIcon(new IconDrawable(this, MaterialIcons.md_flag).colorRes(R.color.white).sizeDp(26));
            markAsSubMenu.add(R.string.mark_as_read);
            markAsSubMenu.add(R.string.mark_as_unread);
        } else {
            ascMenuItem = menu.add(R.string.asc_order);
            updateSortIcon(ascMenuItem);

            MenuItem menuItem = menu.add(R.string.related_manga);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            menuItem.setIcon(new IconDrawable(this, MaterialIcons.md_link).colorRes(R.color.white).sizeDp(26));

            downloadMenuItem = menu.add(R.string.idownload);
            downloadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            downloadMenuItem.setIcon(new IconDrawable(this, MaterialIcons.md_file_download).colorRes(R.color.white).actionBarSize());
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the flipped sort icon when ascending and keeps the item on the action bar.
     */
    void updateSortIcon(MenuItem item) {
        Drawable icon = sortDrawable;
        if (ascending) {
            icon = reverseSortIcon;
        }
        item.setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    /**
     * Opens the reader at the chapter in readHistory, using the stored page count as the page, or
     * at the chapter with the highest index (count - 1) on page 0 when there is no history.
     * Nothing happens when the manga is not loaded, has no chapters, or is in the shelf.
     */
    void continueReading() {
        int currentIndexs;
        String currentChapter;

        if (currentManga == null || currentManga.isEmpty()) {
            return;
        }

        if (isInShelf) {
            return;
        }

        // Get last chapter from index file
        int count = currentManga.getChapterCount();

        if (readHistory != null) {
            currentChapter = readHistory.getCurrentChapter();
            currentIndexs = currentManga.indexOfChapter(currentChapter);
            openReader(currentManga.getChapterLink(currentIndexs), currentChapter, readHistory.getPageCount(), currentIndexs, count);
        } else {
            currentIndexs = count - 1;
            currentChapter = currentManga.getChapterName(currentIndexs);
            openReader(currentManga.getChapterLink(currentIndexs), currentChapter, 0, currentIndexs, count);
        }
    }

    /**
     * Undoes edit mode: clears both selection lists, builds a new header because entering edit
     * mode removed it, resets the adapter so positions shift back by one, and invalidates the menu
     * so the normal items return. Callers make the poppy bar visible again.
     */
    void exitEditMode() {
        selectedDownloadedPositions.clear();
        selectedPositions.clear();

        editMode = false;
        adapter.selectable = false;
        initHeader();
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(0);
        supportInvalidateOptionsMenu();
        findViewById(R.id.detailBottomBar).setVisibility(View.GONE);
    }

    /**
     * The feedback subject is the report template filled with "name(website)".
     */
    void reportManga() {
        String title = String.format(getResources().getString(R.string.report_manga_subject), mangaName + "(" + website + ")");
        NavigationDrawerFragment.sendFeedback(title, this, this);
    }

    /**
     * Opens the bookmark screen for this manga with the same identity extras the reader gets.
     */
    void openBookmarks() {
        Intent intent = new Intent(ManhuaDetailAC.this, ManhuaBMark.class);
        intent.putExtra("websites", website);
        intent.putExtra("name", mangaName);
        intent.putExtra("cover", cover);
        intent.putExtra("mJLink", detailLink);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }

    /**
     * Home and back behave alike: in edit mode they only leave edit mode, otherwise the scroll is
     * stopped and the activity finishes with a slide-out. Every other item is matched by its title
     * text.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                if (editMode) {
                    exitEditMode();
                    poppyView.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    if (recyclerView != null) {
                        recyclerView.stopScroll();
                    }
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                }
                break;

            default:
                // Entering edit mode removes the header, so adapter positions equal row numbers;
                // ChapterAdapter.convert relies on selectable to skip its header offset.
                if (item.getTitle().equals(getResources().getString(R.string.idownload))) {
                    editMode = true;
                    adapter.selectable = true;
                    adapter.removeAllHeaderView();
                    recyclerView.setAdapter(adapter);
                    supportInvalidateOptionsMenu();
                    findViewById(R.id.detailBottomBar).setVisibility(View.VISIBLE);
                    poppyView.setVisibility(View.GONE);
                } else if (item.getTitle().equals(getResources().getString(R.string.cancel))) {
                    exitEditMode();
                    poppyView.setVisibility(View.VISIBLE);
                } else if (item.getTitle().equals(getResources().getString(R.string.asc_order))) {
                    // Flips the order and redraws; getChapterIndex reads the flag for every row.
                    ascending = !ascending;
                    updateSortIcon(item);
                    refreshList();
                } else if (item.getTitle().equals(getResources().getString(R.string.cateroy_download))) {
                    item.setIcon(new IconDrawable(this, MaterialIcons.md_file_download).colorRes(R.color.white).actionBarSize().alpha(200));
                    item.setTitle(getResources().getString(R.string.cateroy_all));
                    downloadedOnly = true;
                    refreshList();
                    // 显示或隐藏"没有下载章节"提示
                    if (downloadedPositions.size() == 0) {
                        noDownloadText.setVisibility(View.VISIBLE);
                    } else {
                        noDownloadText.setVisibility(View.GONE);
                    }

                } else if (item.getTitle().equals(getResources().getString(R.string.cateroy_all))) {
                    item.setIcon(new IconDrawable(this, MaterialIcons.md_file_download).colorRes(R.color.white).actionBarSize().alpha(200));
                    item.setTitle(getResources().getString(R.string.cateroy_download));
                    downloadedOnly = false;
                    refreshList();
                    // 隐藏"没有下载章节"提示
                    noDownloadText.setVisibility(View.GONE);

                } else if (item.getTitle().equals(getResources().getString(R.string.bookmark))) {
                    openBookmarks();
                } else if (item.getTitle().equals(getResources().getString(R.string.report))) {
                    reportManga();
                } else if (item.getTitle().equals(getResources().getString(R.string.related_manga))) {
                    Intent intent = new Intent(ManhuaDetailAC.this, RelatedMangasAC.class);
                    intent.putExtra("name", mangaName);
                    intent.putExtra("website", website);
                    if (currentManga != null) {
                        intent.putExtra("author", currentManga.author);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
                } else if (item.getTitle().equals(getResources().getString(R.string.range_select))) {
                    // Range select
                    ArrayList<Integer> selectedItems = new ArrayList<>(selectedPositions);
                    selectedItems.addAll(selectedDownloadedPositions);
                    if (selectedItems.size() == 2) {
                        Integer min = Math.min(selectedItems.get(0), selectedItems.get(1));
                        Integer max = Math.max(selectedItems.get(0), selectedItems.get(1));
                        if (max > min + 1) {
                            for (Integer i = min + 1; i < max; i++) {
                                if (downloadedPositions.contains(i)) {
                                    selectedDownloadedPositions.add(i);
                                } else {
                                    selectedPositions.add(i);
                                }
                            }
                            refreshList();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.range_select_guid, Toast.LENGTH_LONG).show();
                    }
                } else if (item.getTitle().equals(getResources().getString(R.string.mark_as_read))) {
                    // Marks each picked chapter as read only when a history entry exists;
                    // HistoryManager.persist runs whenever there was a pick, and the toast shows
                    // in every case.
                    ArrayList<Integer> selectedItems = new ArrayList<>(selectedPositions);
                    selectedItems.addAll(selectedDownloadedPositions);
                    if (selectedItems.size() > 0 && currentManga != null) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            int idx = selectedItems.get(i);
                            String chapterName = currentManga.getChapterName(idx);

                            if (!TextUtils.isEmpty(chapterName)) {
                                if (readHistory != null) {
                                    readHistory.markRead(chapterName);
                                }
                            }
                        }
                        // Persist read history
                        HistoryManager.persist();
                    }
                    refreshList();
                    Toast.makeText(getApplicationContext(), R.string.mark_as_read, Toast.LENGTH_SHORT).show();

                } else if (item.getTitle().equals(getResources().getString(R.string.mark_as_unread))) {
                    // Names are gathered into a set so one unmarkRead call handles every pick;
                    // empty names are left out.
                    ArrayList<Integer> selectedItems = new ArrayList<>(selectedPositions);
                    selectedItems.addAll(selectedDownloadedPositions);
                    if (selectedItems.size() > 0 && currentManga != null) {
                        HashSet<String> chapterNames = new HashSet<>();
                        for (int i = 0; i < selectedItems.size(); i++) {
                            int idx = selectedItems.get(i);
                            String chapterName = currentManga.getChapterName(idx);
                            if (!TextUtils.isEmpty(chapterName)) {
                                chapterNames.add(chapterName);
                            }

                        }
                        if (readHistory != null) {
                            readHistory.unmarkRead(chapterNames);
                        }
                        HistoryManager.persist();
                    }
                    refreshList();
                    Toast.makeText(getApplicationContext(), R.string.mark_as_unread, Toast.LENGTH_SHORT).show();
                }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The activated position is saved under "activated_position" only when it is valid.
        super.onSaveInstanceState(outState);
        if (activatedPosition != ListView.INVALID_POSITION) {
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors the home button: edit mode consumes the key, otherwise the screen finishes with
        // the slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                exitEditMode();
                poppyView.setVisibility(View.VISIBLE);
                return true;
            } else {
                if (recyclerView != null) {
                    recyclerView.stopScroll();
                }
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering happens as text
        // changes.
        return false;
    }

    /**
     * Allocates a new list with one placeholder per chapter; it stays empty when the manga is in
     * the shelf or not loaded yet.
     */
    void buildPlaceholders() {
        placeholders = new ArrayList<ChapterPlaceholder>();
        if (isInShelf) {
            return;
        }
        if (currentManga != null) {
            for (int i = 0; i < currentManga.getChapterCount(); i++) {
                placeholders.add(new ChapterPlaceholder());
            }
        }
    }

    /**
     * Placeholders must exist before the adapter is built, because its constructor takes the
     * current placeholders list; item animations are off and the header is added last.
     */
    private void initAdapter() {
        buildPlaceholders();
        adapter = new ChapterAdapter(R.layout.mangdetial_item);
        adapter.setAnimationEnable(false);
        adapter.setOnItemClickListener(new ChapterButtonClickListener(this));
        initHeader();
    }

    /**
     * Each call inflates a new header and points the view fields at it, so refreshDetail writes to
     * the latest one. The header is not attached to the recycler at inflation because the adapter
     * adds it; fields are filled only when currentManga is loaded.
     */
    private void initHeader() {
        View header = getLayoutInflater().inflate(R.layout.detail_header, recyclerView, false);

        coverImage = (RoundImageView) header.findViewById(R.id.coverImageBtn);
        nameText = (TextView) header.findViewById(R.id.nameText);
        authorText = (TextView) header.findViewById(R.id.authorText);
        statusText = (TextView) header.findViewById(R.id.statusText);
        genresText = (TextView) header.findViewById(R.id.genresText);
        introText = (ExpandableTextView) header.findViewById(R.id.introText);
        BootstrapButton continueReadBtn = (BootstrapButton) header.findViewById(R.id.continueReadBtn);
        updateTimeText = (TextView) header.findViewById(R.id.updateTimeTV);
        favoriteButton = (BootstrapButton) header.findViewById(R.id.favoritBtn);

        coverImage.setClickable(true);
        coverImage.setOnClickListener(new DetailCoverClickListener(this));

        introText.setOnExpandStateChangeListener(new ExpandTextListener(this));

        if (favoriteItem != null) {
            styleFavorited(favoriteButton, continueReadBtn);
        } else {
            styleUnfavorited(favoriteButton, continueReadBtn);
        }

        favoriteButton.setOnClickListener(new FavoriteButtonClickListener(this, favoriteButton, continueReadBtn));
        continueReadBtn.setOnClickListener(new ContinueReadClickListener(this));
        updateContinueButton(continueReadBtn);
        // Sets the favorite style and paddings from favoriteItem after the listeners are attached.
        updateFavoriteButton(favoriteButton, continueReadBtn);

        header.setClickable(false);

        if (currentManga != null) {
            authorText.setText(currentManga.author);
            introText.setText(currentManga.intro);
            nameText.setText(mangaName);
            if (currentManga.genres != null) {
                genresText.setText(currentManga.genres);
            }
            // enabled true reads as ongoing, false as complete; the line becomes "status  website"
            // plus "  rating" when a rating is present.
            String statusString = currentManga.enabled ? getResources().getString(R.string.s_manga_status_ongoing) : getResources().getString(R.string.s_manga_status_complete);
            statusString = statusString + "  " + website;
            if (!TextUtils.isEmpty(currentManga.rating)) {
                statusString = statusString + "  " + currentManga.rating;
            }
            statusText.setText(statusString);
            if (currentManga.updateTime != null && currentManga.updateTime.length() > 0) {
                updateTimeText.setText(currentManga.updateTime);
                updateTimeText.setTextColor(com.mattyork.colours.Colour.charcoalColor());
            }
            // The image loader is initialised before the cover is displayed with the shared
            // imageOptions and their referer headers.
            DisplayHelper.initImageLoader(getApplicationContext(), false);

            ImageLoaderSingleton.getInstance().displayImage(cover, coverImage, imageOptions, null);
        }

        continueButton = continueReadBtn;
        adapter.addHeaderView(header);
    }

    /**
     * Refills the header views from currentManga and restyles both buttons; initHeader must have
     * run so the views exist, and a null manga leaves everything unchanged.
     */
    void refreshDetail() {
        if (currentManga == null) {
            return;
        }

        updateFavoriteButton(favoriteButton, continueButton);
        updateContinueButton(continueButton);
        authorText.setText(currentManga.author);
        introText.setText(currentManga.intro);
        nameText.setText(mangaName);
        if (currentManga.genres != null) {
            genresText.setText(currentManga.genres);
        }
        String statusString = currentManga.enabled ? getResources().getString(R.string.s_manga_status_ongoing) : getResources().getString(R.string.s_manga_status_complete);
        statusString = statusString + "  " + website;
        if (!TextUtils.isEmpty(currentManga.rating)) {
            statusString = statusString + "  " + currentManga.rating;
        }
        statusText.setText(statusString);
        if (currentManga.updateTime != null && currentManga.updateTime.length() > 0) {
            updateTimeText.setText(currentManga.updateTime);
            updateTimeText.setTextColor(com.mattyork.colours.Colour.charcoalColor());
        }

        DisplayHelper.initImageLoader(getApplicationContext(), false);

        ImageLoaderSingleton.getInstance().displayImage(cover, coverImage, imageOptions, null);
    }

    /**
     * Chooses the favorited or unfavorited style from whether favoriteItem is null.
     */
    void updateFavoriteButton(BootstrapButton favoriteButton,
                              Button continueButton) {
        if (favoriteItem == null) {
            styleUnfavorited(favoriteButton, continueButton);
        } else {
            styleFavorited(favoriteButton, continueButton);
        }
    }

    /**
     * Gives the favorite button a filled star, the favorited text and 5 dp side and 12 dp
     * top/bottom padding; the continue button gets the same padding only when the label is longer
     * than 5 characters.
     */
    void styleFavorited(BootstrapButton favoriteButton, Button continueButton) {
        favoriteButton.setLeftIcon("fa-star");
        String btnText = getResources().getString(R.string.favorited);
        favoriteButton.setText(btnText);
        favoriteButton.setType("seashell");
        favoriteButton.setTextColor(getResources().getColor(R.color.warningColor));
        int paddingPixel = AdRemoval.dpToPixels(5, getApplicationContext());
        int topPadding = AdRemoval.dpToPixels(12, getApplicationContext());

        favoriteButton.setPadding(paddingPixel, topPadding, paddingPixel, topPadding);

        if (btnText != null && btnText.length() > 5) {
            continueButton.setPadding(paddingPixel, topPadding, paddingPixel, topPadding);
        }
    }

    /**
     * With a label longer than 5 characters both buttons get 5 dp side and 12 dp top/bottom
     * padding; a shorter label gives only the favorite button 12 dp on every side.
     */
    void styleUnfavorited(BootstrapButton favoriteButton, Button continueButton) {
        favoriteButton.setLeftIcon("fa-star-o");
        String btnText = getResources().getString(R.string.favorite);
        favoriteButton.setText(btnText);
        favoriteButton.setType("warning");
        int paddingPixel = AdRemoval.dpToPixels(5, getApplicationContext());
        int topPadding = AdRemoval.dpToPixels(12, getApplicationContext());

        if (btnText != null && btnText.length() > 5) {
            favoriteButton.setPadding(paddingPixel, topPadding, paddingPixel, topPadding);
            continueButton.setPadding(paddingPixel, topPadding, paddingPixel, topPadding);
        } else {
            favoriteButton.setPadding(topPadding, topPadding, topPadding, topPadding);
        }
        favoriteButton.setTextColor(Color.WHITE);
    }

    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof SearchView)) {
            // The keyboard-hiding touch listener is attached to every view except a SearchView, so
            // the search field can still take input.
            view.setOnTouchListener(new HideKeyboardOnTouchListener(this, view));
        }
    }

    /**
     * Order matters: the layout manager is set, then initAdapter builds placeholders and header,
     * then the adapter is attached.
     */
    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.seashellColor));
        gridLayoutManager = new GridLayoutManager(this, calcColumnCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        initAdapter();
        recyclerView.setAdapter(adapter);

        setupUI(recyclerView);
    }

    /**
     * Fits 90 dp cells into the screen width less 20 dp, with at least 4 columns. Example: 1080 px
     * at 3 px per dp gives (1080 - 60) / 270 = 3, raised to 4; 1600 px at 2 px per dp gives (1600
     * - 40) / 180 = 8.
     */
    private int calcColumnCount() {
        if (listMode) {
            return 1;
        } else {
            int[] screenSize = AdRemoval.getScreenSize(this);
            int onePx = AdRemoval.dpToPixels(1, this);
            int count = (screenSize[0] - onePx * 20) / (onePx * 90);
            if (count <= 4) {
                count = 4;
            }
            return count;
        }
    }

    /**
     * Posting to the recycler defers RefreshAdapterRunnable to the UI thread's next turn, so
     * callers can change flags and lists first and all of it is seen in one redraw.
     */
    final void refreshList() {
        recyclerView.post(new RefreshAdapterRunnable(this));
    }

    /**
     * Compares the title, ignoring case, with each saved category, loaded again on every call; a
     * null title counts as not in the shelf.
     */
    private boolean isInShelf(String title) {
        if (title == null) {
            return false;
        }
        ArrayList<String> categories = SharedApplication.loadCategories(getApplicationContext());
        for (int i = 0; i < categories.size(); i++) {
            if (title.equalsIgnoreCase(categories.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row count for the current view: search results take precedence over the downloaded filter,
     * which takes precedence over all chapters; 0 while the manga is not loaded.
     */
    int getChapterCount() {
        if (currentManga == null) {
            return 0;
        }
        if (searchMode) {
            return searchResults.size();
        } else if (downloadedOnly) {
            return downloadedPositions.size();
        } else {
            return currentManga.getChapterCount();
        }
    }

    /**
     * Maps a row position to a chapter index. The filtered lists are read from their end when
     * ascending: searchResults [2, 5, 9] with position 0 gives 9. The full list uses reverseIndex:
     * 10 chapters, position 0 gives 9. A position past a filtered list's end is returned
     * unchanged.
     */
    int getChapterIndex(int position) {
        if (searchMode) {
            if (position < searchResults.size()) {
                if (ascending) {
                    return searchResults.get(searchResults.size() - position - 1);
                } else {
                    return searchResults.get(position);
                }
            }
        } else if (downloadedOnly) {
            if (position < downloadedPositions.size()) {
                if (ascending) {
                    return downloadedPositions.get(downloadedPositions.size() - position - 1);
                } else {
                    return downloadedPositions.get(position);
                }
            }
        } else {
            if (ascending) {
                return reverseIndex(position);
            } else {
                return position;
            }
        }
        return position;
    }

    /**
     * Label is "continue" text plus the history's current chapter, or else the name of the chapter
     * with the highest index; with neither, only the base text. A null button is ignored.
     */
    void updateContinueButton(Button continueButton) {
        if (continueButton == null) {
            return;
        }
        String btnText = getResources().getString(R.string.icontinue_read);
        if (readHistory != null) {
            btnText += " " + readHistory.getCurrentChapter();
        } else {
            if (currentManga != null) {
                btnText += " " + currentManga.getChapterName(currentManga.getChapterCount() - 1);
            }
        }
        continueButton.setText(btnText);
    }

    // Set the background and text style for chapter button
    void styleChapterButton(BootstrapButton btn, int position, String chName) {
        // Edit mode ranks the states as: downloaded (red when picked, green otherwise), then
        // picked for download (blue), then read (purple), then plain. Outside edit mode:
        // highlighted name, then the current chapter, then read, then downloaded. So reading beats
        // downloading outside edit mode and the reverse inside it.
        if (editMode) {    //编辑模式
            /*
            * position:点击第几集，chName:该集名称
            *
            * */
            //downloaded Positions有值就增Recycler的色块，highlight the button
            if (downloadedPositions.contains(position)) {
                if (selectedDownloadedPositions.contains(position)) {
                    btn.setType("danger");
                } else {
                    btn.setType("emerald");
                }
                btn.setTextColor(getResources().getColor(R.color.white));
            } else {
                if (selectedPositions.contains(position)) {
                    btn.setType("primary");
                    btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // Set history background
                    if ((readHistory != null) && (readHistory.isRead(chName))) {
                        btn.setType("purple");
                        btn.setTextColor(getResources().getColor(R.color.black25PercentColor));
                    } else {
                        btn.setType("seashell");
                        btn.setTextColor(getResources().getColor(R.color.black25PercentColor));
                    }
                }
            }
        } else {    //非编辑模式
            // highlight the button
            if (chName != null && selectedNames.contains(chName)) {
                btn.setType("danger");
                btn.setTextColor(getResources().getColor(R.color.white));
            } else {
                // Set continue-reading background
                if (readHistory != null && readHistory.getCurrentChapter() != null
                        && readHistory.getCurrentChapter().equals(chName)) {
                    btn.setType("info");
                    btn.setTextColor(getResources().getColor(R.color.white));
                } else if ((readHistory != null) && (readHistory.isRead(chName))) {
                    // Set history background
                    btn.setType("purple");
                    btn.setTextColor(getResources().getColor(R.color.black25PercentColor));
                } else {
                    if (downloadedPositions.contains(position)) {
                        btn.setType("emerald");
                        btn.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btn.setType("seashell");
                        btn.setTextColor(getResources().getColor(R.color.black25PercentColor));
                    }
                }
            }
        }
    }

    /**
     * Flips one chapter's membership in the matching selection list and restyles it to match
     * styleChapterButton; outside edit mode it does nothing. Integer.valueOf makes remove drop the
     * value, since ArrayList.remove(int) would drop by index.
     */
    void toggleChapterSelection(BootstrapButton btn, int position, String chName) {
        if (!editMode) {    //非编辑模式

        } else {    //编辑模式
            //downloaded Positions有值就增Recycler的色块，highlight the button
            if (downloadedPositions.contains(position)) {
                if (selectedDownloadedPositions.contains(position)) {
                    btn.setType("emerald");
                    selectedDownloadedPositions.remove(Integer.valueOf(position));
                } else {
                    btn.setType("danger");
                    selectedDownloadedPositions.add(Integer.valueOf(position));
                }
                btn.setTextColor(getResources().getColor(R.color.white));
            } else {
                //已选了，取消下载列表
                if (selectedPositions.contains(position)) {
                    // Set history background
                    if ((readHistory != null) && (readHistory.isRead(chName))) {
                        btn.setType("purple");
                    } else {
                        btn.setType("seashell");
                    }
                    btn.setTextColor(getResources().getColor(R.color.black25PercentColor));
                    selectedPositions.remove(Integer.valueOf(position));
                } else {    //没选，点击后增加下载列表
                    btn.setType("primary");
                    btn.setTextColor(getResources().getColor(R.color.white));
                    selectedPositions.add(Integer.valueOf(position));
                }
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Non-empty text rebuilds searchResults; empty text clears it; the list redraws in both
        // cases.
        if (newText.length() > 0) {
            filterChapters(newText);
        } else {
            searchResults.clear();
        }
        refreshList();
        return false;
    }

    /**
     * Collects, in rising order, the indexes of chapters whose name contains the input,
     * case-sensitively: names "Ch 1", "Ch 10", "Ch 2" with "1" give [0, 1]. Chapter names are
     * assumed non-null here.
     */
    private void filterChapters(String input) {
        searchResults.clear();
        if (currentManga != null) {
            for (int i = 0; i < currentManga.getChapterCount(); i++) {
                if (currentManga.getChapterName(i).contains(input)) {
                    searchResults.add(i);
                }
            }
        }
    }

    /**
     * Needs at least one pick and refuses while this manga's download is the one running. It then
     * shows a crouton with no time limit giving the total picked, for example 2 downloaded plus 3
     * others shows 5, and runs DeleteChaptersTask on a new single-thread executor. The download
     * record passed to the task may be null.
     */
    void deleteSelected() {
        if (selectedDownloadedPositions.size() == 0 && selectedPositions.size() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.ipls_select), Toast.LENGTH_SHORT).show();
        } else {
            final MangaDownload mangad = DownloadManager.findDownload(mangaName, website);
            if (mangad != null) {
                if (DownloadManager.isCurrentManga(mangad)) {
                    Toast.makeText(getApplicationContext(), "This manga is being downloaded, delete operation is forbidden.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();

            de.keyboardsurfer.android.widget.crouton.Style gravityDefaultBuilder =
                    new de.keyboardsurfer.android.widget.crouton.Style.Builder().
                            setBackgroundColorValue(de.keyboardsurfer.android.widget.crouton.Style.holoBlueLight).
                            build();
            de.keyboardsurfer.android.widget.crouton.Configuration yellowAlertStyle =
                    new de.keyboardsurfer.android.widget.crouton.Configuration.Builder().
                            setDuration(de.keyboardsurfer.android.widget.crouton.Configuration.DURATION_INFINITE).
                            build();

            String format = String.format(getResources().getString(R.string.delete_chs), (selectedDownloadedPositions.size() + selectedPositions.size()));
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, format, gravityDefaultBuilder).
                    setConfiguration(yellowAlertStyle).
                    show();

            Executors.newSingleThreadExecutor().execute(new DeleteChaptersTask(this, mangad));
        }
    }


    /**
     * Sends one GET per picked non-downloaded chapter through the shared async client. The
     * selection is copied first, so toggles made while requests are in flight do not change what
     * the handlers see. Every ChapterQueueHandler shares the same copy and the same emptyIndexes
     * list.
     */
    void resolveChapterUrls() {
        final ArrayList<Integer> emptyIndexes = new ArrayList<>();
        final ArrayList<Integer> selections = new ArrayList<>(selectedPositions);
        pendingRequests = 0;
        AsyncHttpClient client = HttpClient.getAsyncClient();

        if (selections.size() > 0) {
            if (currentManga != null) {
                for (int i = 0; i < selections.size(); i++) {
                    int index = selections.get(i);//即chapter
                    String chapterPageUrl = currentManga.getChapterLink(index);
                    if (chapterPageUrl == null) {
                        // emptyIndexes records the chapter index, as selections does. A chapter
                        // without a link gets no request.
                        if (!emptyIndexes.contains(index)) {
                            emptyIndexes.add(index);
                        }
                    } else {
                        client.get(chapterPageUrl, new ChapterQueueHandler(this, chapterPageUrl, selections, emptyIndexes, index));
                    }
                }
            }
        }
    }

    /**
     * 使用MaterialDialogs弹出一个警告框
     **/
    void showTipDialog() {
        // Shown once per install: the "deletectRealUser" flag skips it when true. The dialog can't
        // be cancelled or auto-dismissed, so only the callbacks end it; the positive callback gets
        // the preferences and the negative one finishes the activity.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasShown = sharedPrefs.getBoolean("deletectRealUser", false);
        if (hasShown) {
            return;
        }
        new MaterialDialog.Builder(ManhuaDetailAC.this)
                .theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
                .title("1+1=???")
                .autoDismiss(false)
                .cancelable(false)
                .input("", "", new NoOpInputCallback(this))
                .positiveText(R.string.confirm)
                .onPositive(new DetailPasscodeCallback(this, sharedPrefs))
                .negativeText(R.string.cancel)
                .onNegative(new FinishActivityOnDismiss(this))
                .show();
    }

    /**
     * Binds chapter buttons over the placeholders; the item itself is unused and everything comes
     * from the holder's position.
     */
    class ChapterAdapter extends BaseQuickAdapter<ChapterPlaceholder, BaseViewHolder> {
        /**
         * True in edit mode, when the header has been removed; convert uses it to decide whether
         * to skip the header row.
         */
        public boolean selectable = false;

        public ChapterAdapter(int layoutResId) {
            // Takes the placeholders list the activity holds at construction time as its data.
            super(layoutResId, ManhuaDetailAC.this.placeholders);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChapterPlaceholder item) {
            // Outside edit mode the header sits at adapter position 0, so position 1 becomes row
            // 0; in edit mode there is no header and no shift.
            int position = holder.getAdapterPosition();
            if (!selectable) {
                position--;
            }
            if (ManhuaDetailAC.currentManga != null) {
                int chIndex = ManhuaDetailAC.this.getChapterIndex(position);
                String chName = ManhuaDetailAC.currentManga.getChapterName(chIndex);
                BootstrapButton chBtn = (BootstrapButton) holder.findView(R.id.chBtn);
                // List mode prefers the chapter title and falls back to its name when the title is
                // empty; grid mode always uses the name.
                if (ManhuaDetailAC.this.listMode) {
                    String chTitle = ManhuaDetailAC.currentManga.getChapterTitle(chIndex);
                    if (!TextUtils.isEmpty(chTitle)) {
                        chBtn.setText(chTitle);
                    } else {
                        chBtn.setText(chName);
                    }
                } else {
                    chBtn.setText(chName);
                }
                if (ManhuaDetailAC.this.listMode) {
                    chBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    chBtn.setGravity(Gravity.CENTER);
                }
                // Styling gets the chapter index, not the row position, because the selection and
                // downloaded lists store chapter indexes.
                ManhuaDetailAC.this.styleChapterButton(chBtn, chIndex, chName);
            }
        }
    }

}
