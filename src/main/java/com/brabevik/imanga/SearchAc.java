/*
 * An activity that searches stored manga records across the local databases of every website
 * sharing the current site's language. While the query is empty, it shows a cloud of up to 14
 * random keywords, the search history tags and a footer with the site's record count. Typing
 * builds a suggestion cursor from the current site's database, with matching history entries
 * placed first. Submitting runs search(), which queries each eligible site, drops repeated names,
 * tags each result with its site, sorts the list and swaps the result list in for the cloud.
 * History is loaded from preferences in onCreate and written back in onPause when finishing; the
 * excluded-site set is reread on each onResume.
 */
package com.brabevik.imanga;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabevik.c.AdRemoval;
import com.brabevik.c.ThemeUtils;
import com.brabevik.data.LanguageMangas;
import com.brabevik.download.FileStorage;
import com.brabevik.greendao.Comic;
import com.brabevik.greendao.ComicDao;
import com.brabevik.greendao.DaoMaster;
import com.brabevik.greendao.UpgradeHelper;
import com.brabevik.imanganew.R;
import com.brabevik.imore.ManhuaSSManagerAC;
import com.brabevik.iviews.CloudLabels;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.gujun.android.taggroup.TagGroup;

public class SearchAc extends AppCompatActivity
        implements AbsListView.OnScrollListener, SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener {

    /**
     * Stays null until loadImageOptions builds it with the request headers for a referer.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    /**
     * Keyword pool for the current language; loadSource replaces it and pickRandomTags shuffles it
     * in place.
     */
    private ArrayList<String> allTags = new ArrayList<String>();
    LanguageMangas repository;

    SearchView searchView;
    MenuItem searchMenuItem;

    SearchView.SearchAutoComplete searchText;
    CloudLabels keywordsFlow;
    RelativeLayout searchLayout;
    ListView resultList;
    SearchResultAdapter resultAdapter;
    /**
     * Replaced as a whole by each search() call rather than appended to.
     */
    List<Comic> results = new ArrayList<Comic>();
    SimpleCursorAdapter suggestionAdapter;
    /**
     * The cursor behind the current suggestion adapter; onSuggestionClick reads rows from it by
     * position, so it must always be the same cursor the adapter shows.
     */
    Cursor suggestionCursor;
    /**
     * Holds the text of a clicked suggestion so that onQueryTextChange can recognise the echo from
     * setQuery and skip rebuilding suggestions; onQueryTextSubmit clears it.
     */
    String currentQuery = "";
    String submittedQuery = "";

    /**
     * The menu item with id 1, if the menu has one; it is hidden while this screen is shown and
     * made visible again when the activity finishes.
     */
    MenuItem hiddenMenuItem;
    /**
     * Distinct submitted queries; as a HashSet it keeps no order, so the history tags appear in
     * set iteration order.
     */
    Set<String> searchHistory = new HashSet<String>();
    /**
     * Site names left out of search(); reread from preferences on every onResume.
     */
    Set<String> filterSources;

    RelativeLayout bottomLayout;
    View historyLayout;
    TextView websiteTextView;
    TextView noteTextView;
    TagGroup historyTagGroup;
    Button clearHistoryButton;

    BroadcastReceiver websiteReceiver;
    BroadcastReceiver searchDbReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setIcon(android.R.color.transparent);

        // String sets in preferences need API 11, so before Honeycomb the history starts empty and
        // is never saved.
        if (!AdRemoval.isPreHoneycomb()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Set<String> history = sp.getStringSet("searchHisSet", new HashSet<String>());
            // A copy is kept because the set returned by getStringSet must not be modified in
            // place.
            searchHistory = new HashSet<String>(history);
        }

        DisplayHelper.initImageLoader(getApplicationContext(), true);
        resultAdapter = new SearchResultAdapter(this);
        // The keyword index text must be loaded into the repository before loadSource, which reads
        // the language's keyword pool from it.
        String unzip = FileStorage.readIndexText(this, SharedApplication.getSiteConfig().getKeywordsLink());
        repository = new LanguageMangas(unzip);
        loadSource(SharedApplication.getCurrentWebsite());

        getSupportActionBar().setTitle(R.string.manga_search);


        // Registered before setContentView; SearchDbCreateStatusReceiver listens for "createDBBr"
        // and the website receiver below for "willSwitchWebsite".
        registerReceivers();

        websiteReceiver = new SearchWebsiteSwitchReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(websiteReceiver,
                new IntentFilter("willSwitchWebsite"));

        setContentView(R.layout.search_manga);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.searchRL);
        layout.setClickable(true);
        layout.setOnClickListener(new SearchRandomClickListener(this, layout));
        searchLayout = layout;

        keywordsFlow = (CloudLabels) layout.findViewById(R.id.keywordsFlow);
        keywordsFlow.setDuration(800);
        keywordsFlow.setOnItemClickListener(new KeywordClickListener(this, layout));
        keywordsFlow.setOnItemTouchListenner(new SearchTouchListener(this));

        // The first keyword cloud is filled 500 ms later by ShowKeywordsRunnable rather than
        // during onCreate.
        keywordsFlow.postDelayed(new ShowKeywordsRunnable(this), 500);


        resultList = (ListView) layout.findViewById(R.id.searchResultList);
        resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
        resultList.setOnScrollListener(this);

        resultList.setFastScrollEnabled(true);

        bottomLayout = (RelativeLayout) layout.findViewById(R.id.bottomRL);

        websiteTextView = (TextView) layout.findViewById(R.id.searchWebsiteTv);
        // Shows the current website name followed by the row count of its comic table, for example
        // "siteA: 1200".
        websiteTextView.setText(SharedApplication.getCurrentWebsite() + ": "
                + SharedApplication.getComicDao().count());
        noteTextView = (TextView) findViewById(R.id.ssNoteTv);
        noteTextView.setText(getResources().getString(R.string.search_note));

        historyTagGroup = (TagGroup) findViewById(R.id.search_his_tag_group);
        historyTagGroup.setTags(searchHistory.toArray(new String[searchHistory.size()]));
        historyTagGroup.setOnTagClickListener(new SearchTagClickListener(this));

        historyLayout = findViewById(R.id.his_layout);

        clearHistoryButton = (Button) findViewById(R.id.clear_his_btn);
        clearHistoryButton.setOnClickListener(new SearchHistoryClearListener(this));

        // In test mode the settings dialog opens as soon as the screen is built.
        if (SharedApplication.testMode) {
            showSettingsDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchView != null) {
            // Drops focus from the search box when returning, so the keyboard and suggestion list
            // do not reappear on their own.
            searchView.clearFocus();
        }

        MobclickAgent.onResume(this);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read fresh on each resume so that a changed exclusion set applies to the next search().
        filterSources = sp.getStringSet("filterSoucesSet", new HashSet<String>());
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

        // History is saved only when the activity is really finishing and the set is not empty;
        // commit writes it synchronously before the activity goes away.
        if (isFinishing()) {
            if (searchHistory != null && searchHistory.size() > 0
                    && !AdRemoval.isPreHoneycomb()) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .edit()
                        .putStringSet("searchHisSet", searchHistory)
                        .commit();
            }

            if (hiddenMenuItem != null) hiddenMenuItem.setVisible(true);

            // Both receivers are unregistered here on finish, and again in onDestroy for a destroy
            // without finishing, such as a rotation.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(websiteReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(searchDbReceiver);
        }
    }

    void registerReceivers() {
        searchDbReceiver = new SearchDbCreateStatusReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(searchDbReceiver,
                new IntentFilter("createDBBr"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter closes the last suggestion cursor.
        if (suggestionAdapter != null) suggestionAdapter.changeCursor(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(websiteReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(searchDbReceiver);
    }

    @Override
    public boolean onSuggestionSelect(int i) {
        // Returning true marks the selection as handled, so the SearchView takes no default action
        // for it.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int i) {
        // Position i indexes the merged cursor, with history rows first and database rows after;
        // both kinds of row have a name column, so the lookup works for either.
        suggestionCursor.moveToPosition(i);

        int index = suggestionCursor.getColumnIndex(ComicDao.Properties.Name.columnName);
        // currentQuery is set before setQuery; the text change this causes then matches
        // currentQuery and is skipped, and submit=true goes on to onQueryTextSubmit, which resets
        // currentQuery.
        String suggestion = currentQuery = suggestionCursor.getString(index);
        searchView.setQuery(suggestion, true);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        submittedQuery = s;
        search(s);

        // Adding an existing query leaves the set unchanged; the tag group is rebuilt from the
        // whole set each time.
        if (searchHistory != null) {
            searchHistory.add(s);
            historyTagGroup.setTags(searchHistory.toArray(new String[searchHistory.size()]));
        }
        currentQuery = "";
        // Removing the adapter closes the suggestion dropdown while the results are shown.
        searchView.setSuggestionsAdapter(null);
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {


        // Empty text restores the idle layout (history, keyword cloud, footer) and hides both the
        // results and the no-result note.
        if (s == null || s.length() == 0) {
            historyLayout.setVisibility(View.VISIBLE);
            keywordsFlow.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            noteTextView.setVisibility(View.GONE);
            return false;
        }

        // Text equal to currentQuery is the echo of a clicked suggestion, so no new cursor is
        // built for it.
        if (s.equals(currentQuery)) {
            searchView.setSuggestionsAdapter(null);
            searchView.clearFocus();
            return false;
        }

        // The previous suggestion cursor is closed and its observers dropped before a new one opens.
        if (suggestionAdapter != null) suggestionAdapter.changeCursor(null);
        // Suggestions come only from the current site's database; SortedCursor wraps that cursor
        // with the name and author columns and the typed text.
        Cursor cursor = SharedApplication.searchComics(s);
        cursor = new SortedCursor(cursor, ComicDao.Properties.Name.columnName, ComicDao.Properties.Author.columnName, s);

        // History rows are merged in only when there is some history and string sets are
        // supported.
        if (searchHistory != null && searchHistory.size() != 0
                && !AdRemoval.isPreHoneycomb()) {
            suggestionCursor = mergeHistory(cursor, s);
        } else {
            suggestionCursor = cursor;
        }

        String[] from = {ComicDao.Properties.Name.columnName, ComicDao.Properties.Author.columnName};
        int[] to = {android.R.id.text1, android.R.id.text2};
        // Each row shows the name in text1 and the author in text2; history rows have an empty
        // author, so they show the name alone.
        suggestionAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                suggestionCursor, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        searchView.setSuggestionsAdapter(suggestionAdapter);

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 1 is not added by this method; it is hidden only if the menu already holds it.
        hiddenMenuItem = menu.findItem(1);
        if (hiddenMenuItem != null) hiddenMenuItem.setVisible(false);

        // All three items added here share id 0 and differ only by order (search 1, filter 2,
        // source 3), which is why onOptionsItemSelected tells them apart by title.
        menu.add(Menu.NONE, 0, 3, R.string.manga_source)
                .setIcon(new IconDrawable(this, IoniconsIcons.ion_earth)
                        .colorRes(R.color.white)
                        .actionBarSize())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(Menu.NONE, 0, 2, R.string.filter)
                .setIcon(new IconDrawable(this, MaterialIcons.md_filter_vintage)
                        .colorRes(R.color.white)
                        .sizeDp(22))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem searchbox = menu.add(Menu.NONE, 0, 1, R.string.manga_search);
        searchbox.setActionView(new SearchView(this));

        searchbox.setIcon(new IconDrawable(this, MaterialIcons.md_search)
                        .colorRes(R.color.white)
                        .actionBarSize()
        );
        searchMenuItem = searchbox;

        searchView = (SearchView) searchbox.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_hint));


        searchText = (SearchView.SearchAutoComplete)
                searchView.findViewById(R.id.search_src_text);


        searchText.setHintTextColor(com.mattyork.colours.Colour.pastelGreenColor());

        searchView.setOnQueryTextListener(this);
        // COLLAPSE_ACTION_VIEW lets the icon expand into the SearchView set as its action view.
        searchbox.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setIconified(true);

        // Once the guide has been seen, the search box opens expanded; before that it stays
        // collapsed while the guide shows.
        if (EntranceAC.searchGuideShown) {
            searchbox.expandActionView();
        }
        searchView.setOnSuggestionListener(this);

        MenuItemCompat.setOnActionExpandListener(searchbox, new SearchActionCollapseListener(this));

        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);

        // Links the view to this component's searchable configuration from the manifest.
        SearchableInfo si = searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(si);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Matched by title because every item added in onCreateOptionsMenu has id 0; the search
        // item matches neither title and falls through.
        if (((String) item.getTitle()).equalsIgnoreCase(getResources()
                .getString(R.string.manga_source))) {
            startActivityLogged(this, new Intent(this, ManhuaSSManagerAC.class));
            overridePendingTransition(R.anim.fade_scale_in, R.anim.ifade_out);
        } else if (((String) item.getTitle()).equalsIgnoreCase(getResources()
                .getString(R.string.filter))) {
            showFilterDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);

        if (focus && resultList != null) {
            // Until the guide has been shown, each focus gain schedules ShowSearchGuideRunnable
            // after 300 ms.
            if (!EntranceAC.searchGuideShown) resultList.postDelayed(new ShowSearchGuideRunnable(this), 300);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes on key release with no transition animation.
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyUp(keyCode, e);
    }

    ArrayList<String> getFilterTags() {
        // With no tag data loaded, the filter dialog shows an empty tag group.
        if (SharedApplication.tagData != null) {
            return SharedApplication.tagData.getTagNames();
        }
        return new ArrayList<String>();
    }

    void showFilterDialog() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Status index 0 checks "all", 1 checks "ongoing", and any other value checks "completed".
        int statusIndex = sp.getInt("filterByStatus", 0);
        boolean byName = sp.getBoolean("filterByName", false);
        // New sets are made for each dialog; TagClickListener fills them and FilterConfirmCallback
        // receives them only on confirm, so cancelled picks are dropped.
        final HashSet<String> includedTags = new HashSet<String>();
        final HashSet<String> excludedTags = new HashSet<String>();

        View layout = LayoutInflater.from(this)
                .inflate(R.layout.search_filter_pannel, null);

        SegmentedGroup sg = (SegmentedGroup) layout.findViewById(R.id.segment1);
        sg.check(byName ? R.id.sortByName : R.id.sortByRank);
        sg.setOnCheckedChangeListener(new SearchNameFilterListener(this, sp));

        SegmentedGroup sg2 = (SegmentedGroup) layout.findViewById(R.id.segment2);
        if (statusIndex == 0) {
            sg2.check(R.id.sortAll);
        } else if (statusIndex == 1) {
            sg2.check(R.id.sortOngoing);
        } else {
            sg2.check(R.id.sortCompleted);
        }
        sg2.setOnCheckedChangeListener(new SearchStatusFilterListener(this, sp));

        TagGroup tg = (TagGroup) layout.findViewById(R.id.filtertags);
        tg.setTags(getFilterTags());
        tg.setOnTagClickListener(new TagClickListener(this, excludedTags, includedTags));

        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .theme(ThemeUtils.isDarkThemeActive() ?
                        com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .customView(layout, true)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(new FilterConfirmCallback(this, sp, includedTags, excludedTags))
                .canceledOnTouchOutside(true)
                .show();
    }

    void showGuide() {
        // Runs at most once: the flag is set and stored before the showcase is built, so later
        // focus gains do not trigger it again.
        if (!AdRemoval.isPreHoneycomb() && !EntranceAC.searchGuideShown) {
            EntranceAC.searchGuideShown = true;
            EntranceAC.markGuideShown(getApplicationContext(), "searchGuide");

            // An exception from building the showcase is swallowed, and the gesture toast below is
            // still shown.
            try {
                com.github.amlcurran.showcaseview.targets.ViewTarget target =
                        new com.github.amlcurran.showcaseview.targets.ViewTarget(historyTagGroup);

                new com.github.amlcurran.showcaseview.ShowcaseView.Builder(this)
                        .setTarget(target)
                        .setContentText(getResources().getString(R.string.g_mangasearch_shown))
                        .setStyle(R.style.CustomShowcaseTheme4)
                        .build();
            } catch (Exception e) {

            }

            Toast toast = new Toast(getApplicationContext());
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.guide_gesture_right);
            iv.setBackgroundResource(R.drawable.half_black_transparent_bg);
            iv.setPadding(30, 30, 30, 30);
            toast.setView(iv);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Static, so the latest pick of keywords is shared by every instance of the activity.
     */
    public static String[] currentTags;

    void loadSource(String input) {
        // A website whose language is unknown uses the English keyword pool.
        String language = SharedApplication.getSiteConfig().getLanguageOf(input);
        if (language == null) language = "English";
        allTags = repository.getMangasForLanguage(language);
        currentTags = pickRandomTags();
    }

    static void addLabels(CloudLabels keywordsFlow2, String[] strs) {
        for (int i = 0; i < strs.length; ++i) {
            keywordsFlow2.addLabel(strs[i]);
        }
    }

    /**
     * Shows a new random pick of keywords, shrinking in from large (label type 1).
     */
    final void refreshTagsFromLarge() {
        currentTags = pickRandomTags();
        keywordsFlow.clearLabels();
        addLabels(keywordsFlow, currentTags);
        keywordsFlow.setLabelType(1);
    }

    /**
     * Shows a new random pick of keywords, growing in from small (label type 2).
     */
    final void refreshTagsFromSmall() {
        currentTags = pickRandomTags();
        keywordsFlow.clearLabels();
        addLabels(keywordsFlow, currentTags);
        keywordsFlow.setLabelType(2);
    }

    void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shuffles the whole pool in place and keeps its first 14 entries; for example, a pool of 30
     * yields 14 random tags, while a pool of 9 yields all 9 in shuffled order. A null pool yields
     * a single empty string.
     */
    String[] pickRandomTags() {
        if (allTags != null) {
            Collections.shuffle(allTags);
            if (allTags.size() > 14) {
                currentTags = allTags.subList(0, 14).toArray(new String[14]);
            } else {
                currentTags = allTags.toArray(new String[allTags.size()]);
            }
            return currentTags;
        }
        return new String[]{""};
    }

    @SuppressWarnings("deprecation")
    Cursor mergeHistory(Cursor c, String inputStr) {

        final String[] from = new String[]{ComicDao.Properties.Id.columnName,
                ComicDao.Properties.Name.columnName, ComicDao.Properties.Author.columnName,
                ComicDao.Properties.Cover.columnName, ComicDao.Properties.Latest.columnName,
                ComicDao.Properties.MJLink.columnName, ComicDao.Properties.Rating.columnName,
                ComicDao.Properties.Rn.columnName, ComicDao.Properties.IsOn.columnName};
        final MatrixCursor matrixCursor = new MatrixCursor(from);

        // history entries containing the input come before the database results
        Iterator<String> hisIt = searchHistory.iterator();
        while (hisIt.hasNext()) {
            String s = hisIt.next();

            // The match is a case-sensitive substring test; for example, history "Naruto" matches
            // the input "ru", but "naruto" does not match "Na".
            if (s != null && s.contains(inputStr)) {
                // History rows carry id 0 and empty strings, so only the name column holds data.
                matrixCursor.addRow(new Object[]{0, s, "", "", "", "", "", "", 0});
            }
        }
        return new MergeCursor(new Cursor[]{matrixCursor, c});
    }

    List<Comic> queryDao(String query, ComicDao dao, String src) {
        de.greenrobot.dao.query.QueryBuilder<Comic> qb = dao.queryBuilder();
        // Input equal to the localized "complete" or "ongoing" text becomes a status filter on
        // IsOn (false or true) rather than a text match.
        if (query.equals(getResources().getString(R.string.status_complete))) {
            qb.where(ComicDao.Properties.IsOn.eq(false), new de.greenrobot.dao.query.WhereCondition[0]);
        } else if (query.equals(getResources().getString(R.string.status_ongoing))) {
            qb.where(ComicDao.Properties.IsOn.eq(true), new de.greenrobot.dao.query.WhereCondition[0]);
        } else {
            // Any other input matches names or authors containing it; for example, "ru" becomes
            // the pattern "%ru%".
            String likew = "%" + query + "%";
            qb.whereOr(ComicDao.Properties.Name.like(likew),
                    ComicDao.Properties.Author.like(likew), new de.greenrobot.dao.query.WhereCondition[0]);
        }
        List<Comic> nt = qb.list();
        if (nt != null) {
            // Repeated names are removed within this site only; the same title from two different
            // sites stays twice in the combined list.
            removeDuplicates(nt);
            setSource(nt, src);
        }
        return nt;
    }

    void search(String query) {
        // A null or empty query leaves the current screen unchanged.
        if (TextUtils.isEmpty(query)) return;

        List<Comic> results = new ArrayList<Comic>();
        List<Comic> nt;
        String mainWebsite = SharedApplication.getCurrentWebsite();

        ComicDao dao;
        // The site list is every website sharing the main site's language, so a search covers all
        // of them.
        List<String> websites =
                SharedApplication.getSiteConfig()
                        .getWebsiteNamesByLanguage(SharedApplication.getSiteConfig().getLanguageOf(mainWebsite));

        for (String site : websites) {
            // The main site uses the shared DAO and is queried even when it appears in
            // filterSources.
            if (mainWebsite.equals(site)) {
                dao = SharedApplication.getComicDao();
                nt = queryDao(query, dao, site);
                if (nt != null) results.addAll(nt);
            } else if (site != null && site.length() > 0
                    && (filterSources == null || !filterSources.contains(site))) {
                // Each other site's database is opened under the name "<site>-db", queried and
                // closed again within this single loop pass.
                UpgradeHelper helper = new UpgradeHelper(this, site + "-db", null);
                SQLiteDatabase db = helper.getWritableDatabase();
                DaoMaster mDaoMaster = new DaoMaster(db);
                dao = mDaoMaster.newSession().getComicDao();
                nt = queryDao(query, dao, site);
                helper.close();
                if (nt != null) results.addAll(nt);
            }
        }
        // Sorting is skipped for 2000 results or more, so large result sets keep their per-site
        // query order.
        if (results.size() < 2000) {
            sortResults(results, query);
        }

        this.results = results;
        // The note shows only when no site returned a match.
        if (results.size() > 0) noteTextView.setVisibility(View.GONE);
        else noteTextView.setVisibility(View.VISIBLE);

        resultList.setAdapter(resultAdapter);
        keywordsFlow.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    public static void sortResults(List<Comic> results, String query) {
        if (results != null) {
            // Sorts in place with TitleMatchComparator built from the query; a null list is
            // ignored.
            Collections.sort(results, new TitleMatchComparator(query));
        }
    }

    /**
     * Keeps the first comic for each name and removes the later ones; for example, names A, B, A
     * leave A, B. Duplicates are collected first so that the index loop does not shift while it
     * runs.
     */
    public static void removeDuplicates(List<Comic> list) {
        List<Comic> toBeRemoved = new ArrayList<Comic>();
        Set<String> set = new LinkedHashSet<String>();
        for (int i = 0; i < list.size(); i++) {
            Comic n = list.get(i);
            if (!set.add(n.getName())) {
                toBeRemoved.add(n);
            }
        }
        for (Comic n : toBeRemoved) list.remove(n);
        toBeRemoved.clear();
    }

    public static void setSource(List<Comic> list, String src) {
        // The site title is looked up once, then stored with the site key on every comic in the
        // list.
        String title = SharedApplication.getSiteConfig().getWebsiteTitle((src));
        for (Comic d : list) {
            d.website = src;
            d.siteName = title;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change in scroll state takes focus off the search view, which hides the keyboard.
        searchView.clearFocus();
    }

    void loadImageOptions(String referer) {

        // The headers for the referer are handed to the image downloader, and RGB_565 uses half
        // the memory per pixel of ARGB_8888.
        Map<String, String> map = SharedApplication.getRequestHeaders(referer);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(ContextCompat.getColor(this, R.color.bthumbnail_placeholder)))
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .extraForDownloader(map)
                .build();
    }

    void showSettingsDialog() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The dialog is skipped entirely once this preference flag is true.
        if (sp.getBoolean("deletectRealUser", false)) { return; }
        // The dialog cannot be cancelled and does not dismiss itself, so it stays open until one
        // of its callbacks closes it; the negative button goes to DismissFinishCallback.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .theme(ThemeUtils.isDarkThemeActive()
                        ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .title("1+1=????")
                .autoDismiss(false)
                .cancelable(false)
                .input("", "", new SearchInputCallback(this))
                .positiveText(R.string.confirm)
                .onPositive(new PcodeDialogCallback(this, sp))
                .negativeText(R.string.cancel)
                .onNegative(new DismissFinishCallback(this))
                .show();
    }

    public static void startActivityLogged(SearchAc activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/SearchAc;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; it is neither logged as started nor passed on.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
