/*
 * onCreate sets up the shared cover loader and display options and registers SwitchReceiver for
 * site broadcasts. onCreateView wires the grid, adapter and listeners, then either starts the
 * first load or redraws a list it already holds. Every fetch goes through loadContent to
 * HttpClient.requestAsync with a ManhuaLoadHandler, which gets this fragment, the url and both
 * flags. The two indicator views are the only busy state: canRefresh reads them, so while either
 * stays visible, loadPage does nothing. onDestroy unregisters the receiver and drops every post
 * that is still pending on the handler.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.HttpClient;
import com.brabevik.c.HeaderImageDownloader;
import com.brabevik.c.ThemeUtils;
import com.brabevik.data.MangaList;
import com.brabevik.imanganew.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The manga grid of one tag or category page (args tagName, tJLink): loads the page, falls back to
 * its cached copy, pages on through nextLink and reloads on a pull. It is the main screen's first
 * content.
 */
public class DisplayHelper extends Fragment implements AbsListView.OnScrollListener {
    /**
     * Null before the first load and after resetContent; getMangaCount counts null as 0 items.
     */
    MangaList mangaList;
    /**
     * Null or empty means there is no further page, and loadPage then does nothing.
     */
    String nextLink;
    String currentLink;
    String tagName;
    /**
     * Visible during a full load; together with moreIndicator it forms the busy state that
     * canRefresh checks.
     */
    View loadingIndicator;
    View moreIndicator;
    SwipeRefreshLayout swipeRefresh;
    GridView gridView;
    GridAdapter adapter;
    Drawable placeholderDrawable;
    DisplayImageOptions imageOptions;
    View sourceSwitchView;
    /**
     * Stored by showPasscodeDialog for the duration of its dialog.
     */
    int pendingSelection;
    SwitchReceiver switchReceiver;
    /**
     * Bound to the looper of the thread that creates the fragment; onDestroy removes all of its
     * posts.
     */
    final Handler handler = new Handler();

    /**
     * Sets up the app's cover loader (ImageLoaderSingleton) once; clearMemory first empties its
     * memory cache.
     */
    static void initImageLoader(Context context, boolean clearMemory) {
        // Only the first call configures the loader; later calls return early and at most empty
        // its memory cache.
        ImageLoaderSingleton loader = ImageLoaderSingleton.getInstance();
        if (loader.isInited()) {
            if (clearMemory) loader.clearMemoryCache();
            return;
        }
        // The application context keeps the loader from holding an activity. HeaderImageDownloader
        // adds the extraForDownloader headers to each request.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .imageDownloader(new HeaderImageDownloader(context.getApplicationContext()))
                .build();
        loader.init(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true, so the cover memory cache is emptied each time this fragment is created.
        initImageLoader(getActivity(), true);
        // Without arguments, tagName and currentLink stay null: the title is left as it is, and
        // loadContent gets an empty url.
        if (getArguments() != null) {
            tagName = getArguments().getString("tagName");
            currentLink = getArguments().getString("tJLink");
        }
        placeholderDrawable = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.bthumbnail_placeholder));
        // RGB_565 uses 2 bytes per pixel instead of 4. The headers are computed once here from the
        // current site, so a later site change does not alter these options.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderDrawable)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .extraForDownloader(SharedApplication.getRequestHeaders(SharedApplication.getCoverReferer(SharedApplication.getCurrentWebsite())))
                .build();
        switchReceiver = new SwitchReceiver(this);
        IntentFilter filter = new IntentFilter("willSwitchWebsite");
        // the default content made before the site's tags were known follows them once they arrive
        if (TextUtils.isEmpty(currentLink)) filter.addAction("tagDataChanged");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment, not just its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(switchReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_list, container, false);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.tag_refresh_layout);
        gridView = (GridView) view.findViewById(R.id.tag_gridview);
        loadingIndicator = view.findViewById(R.id.tag_loading);
        moreIndicator = view.findViewById(R.id.tag_more_loading);
        sourceSwitchView = gridView;
        adapter = new GridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ManhuaItemClickListener(this));
        gridView.setOnScrollListener(this);
        swipeRefresh.setOnRefreshListener(new MangaListRefreshListener(this));
        if (tagName != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(tagName);
        }
        // A fragment that already has a list redraws it when its view is rebuilt, instead of
        // fetching again.
        if (mangaList == null) {
            // Posted so that the refresh indicator is set after this method returns the view.
            handler.post(new ShowRefreshingRunnable(this));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The code dialog appears only when all three hold: test mode, isInHere, and the
            // deletectRealUser flag not yet stored. Otherwise the first page loads, scrolled to
            // the top and replacing the list.
            if (SharedApplication.testMode && SharedApplication.isInHere() && !prefs.getBoolean("deletectRealUser", false)) {
                showPasscodeDialog(0);
            } else {
                loadContent(currentLink, true, true);
            }
        } else {
            refreshView(false);
        }
        // The tip appears only while the static flag is false and not on pre-Honeycomb devices,
        // one second after the view is created.
        if (!EntranceAC.sourceSwitchGuideShown && !AdRemoval.isPreHoneycomb()) {
            handler.postDelayed(new ShowSourceSwitchTip(this), 1000);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending post, including queued
        // LoadRunnables and the delayed tip.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(switchReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Fetches a page; replaceData drops the shown list, otherwise the page is appended. */
    void loadContent(String url, boolean showResult, boolean replaceData) {
        // No request is made for a null or empty url; the current list is redrawn and the
        // full-load indicator hidden.
        if (TextUtils.isEmpty(url)) {
            refreshView(showResult);
            loadingIndicator.setVisibility(View.GONE);
            return;
        }
        HttpClient.requestAsync(url, new ManhuaLoadHandler(this, url, replaceData, showResult));
    }

    /** The next page, appended, while one is named and none is loading. */
    void loadPage() {
        // onScroll can fire many times at the bottom; once moreIndicator is shown below, the
        // repeats return here.
        if (!canRefresh() || TextUtils.isEmpty(nextLink)) return;
        // Shown before the request starts, so the next scroll event already sees the busy state.
        moreIndicator.setVisibility(View.VISIBLE);
        // showResult false keeps the scroll position, and replaceData false appends the page.
        loadContent(nextLink, false, false);
    }

    /** No load is running: both indicators are hidden. */
    boolean canRefresh() {
        return loadingIndicator.getVisibility() != View.VISIBLE && moreIndicator.getVisibility() != View.VISIBLE;
    }

    void refreshView(boolean showResult) {
        // Ends a pull-to-refresh spinner if one is showing.
        swipeRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
        // Jumps to the first item, so a fresh result is seen from the top.
        if (showResult) gridView.setSelection(0);
    }

    void resetContent() {
        mangaList = null;
        nextLink = null;
        adapter.notifyDataSetChanged();
        // A visible loadingIndicator also blocks loadPage until a load hides it again.
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    int getMangaCount() {
        return mangaList != null ? mangaList.getCount() : 0;
    }

    /** Shows the recommended category at index once the code dialog let it through. */
    void applySelection(int index, boolean showResult, boolean replaceData) {
        // currentLink changes only when tag data exists and has a link at index; otherwise, for
        // example when tagData is null, the current page is loaded again.
        if (SharedApplication.tagData != null && SharedApplication.tagData.getRecommendTagLink(index) != null) {
            currentLink = SharedApplication.tagData.getRecommendTagLink(index);
        }
        loadContent(currentLink, showResult, replaceData);
    }

    /** In test mode the list waits behind a code dialog until the code is given once. */
    void showPasscodeDialog(int selection) {
        // cancelable(false) keeps back and outside taps from closing the dialog, and
        // autoDismiss(false) keeps it open after a button press, so the callbacks decide when it
        // closes.
        pendingSelection = selection;
        new MaterialDialog.Builder(getActivity())
                .theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
                .title("1+1=???")
                .cancelable(false)
                .autoDismiss(false)
                .input("", "", new EmptyInputCallback(this))
                .positiveText(R.string.confirm)
                .onPositive(new PasscodeCallback(this, PreferenceManager.getDefaultSharedPreferences(getActivity())))
                .negativeText(R.string.cancel)
                .onNegative(new DismissDialogCallback(this))
                .show();
    }

    /**
     * Scroll state is not used; paging is driven by onScroll alone.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the last item is on screen; for example, 30 items with first visible 24 and 6
        // visible gives 30 >= 30. The totalItemCount > 0 check stops an empty grid (0 + 0 >= 0)
        // from paging.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Posted so the work runs after this scroll callback returns; onDestroy removes it if
            // it has not run yet.
            handler.post(new LoadRunnable(this));
        }
    }
}
