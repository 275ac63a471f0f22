/*
 * Shows recommended manga in a grid grouped under section headers. Loading starts 300 ms after the
 * view is built: cached index text for the current site's recommend link is parsed into the static
 * catalog and shown at once if it is non-empty. An async request then refreshes it, and its
 * handler replaces the catalog and updates the grid. The static catalog is shared with the grid
 * adapter, the spinner task and the response handler, and getCatalog rebuilds it from cache
 * whenever it is null.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brabevik.data.CategoryList;
import com.brabevik.download.FileStorage;
import com.brabevik.imanganew.R;
import com.brabevik.c.AdRemoval;
import com.brabevik.c.HttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class RecommendFragment extends Fragment implements StickyGridHeadersGridView.OnHeaderClickListener {
    /**
     * Read through getCatalog by every user; set to null in onDestroy so the next access reparses
     * the cache.
     */
    public static CategoryList catalog;
    int columnCount;
    int itemCount;
    GridView gridView;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    RecommendGridAdapter<String> gridAdapter;
    ProgressBar progressBar;
    Drawable placeholder;

    public RecommendFragment() {}

    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        placeholder = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.bthumbnail_placeholder));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.recommend_cat);
        DisplayHelper.initImageLoader(getActivity(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Computed before the grid is set up, as the adapter count and the position mapping both
        // depend on it.
        columnCount = calculateColumnCount();
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.cat, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.google_progress_cat);
        gridView = (GridView) view.findViewById(R.id.cat_gridview);
        ((StickyGridHeadersGridView) gridView).setAreHeadersSticky(false);
        gridView.setNumColumns(columnCount);
        gridView.setOnItemClickListener(new RecommendItemClickListener(this));
        int[] dimens = AdRemoval.getScreenSize(getActivity().getApplicationContext());
        // Screens 480 pixels wide or narrower get half the spacing and padding.
        if (dimens[0] <= 480) {
            gridView.setHorizontalSpacing(5);
            gridView.setPadding(5, 10, 5, 5);
            gridView.setVerticalSpacing(5);
        } else {
            gridView.setHorizontalSpacing(10);
            gridView.setPadding(10, 10, 10, 10);
            gridView.setVerticalSpacing(10);
        }
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        gridAdapter = new RecommendGridAdapter<>(this, getActivity(), R.layout.cat_header, R.layout.tag_grid_item);
        // The load runs after a 300 ms delay on the grid's queue, by which time the adapter above
        // already exists for loadMangaList to attach.
        gridView.postDelayed(new RecommendLoadTask(this), 300);
        return view;
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecommendFg");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendFg");
    }

    public void onDestroy() {
        catalog = null;
        super.onDestroy();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(R.string.manga_source)
                .setIcon(new IconDrawable(getActivity(), IoniconsIcons.ion_earth).colorRes(R.color.white).sizeDp(22))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fits as many 100 dp cells as the width minus side padding allows, counting the gaps between
     * them. For instance, if dpToPixels triples values on a 1080-pixel screen, padding is 30,
     * usable width 1020, cell 300 and spacing 30. Then 1020 / 300 gives 3, and 2 gaps plus 3 cells
     * take 960, which fits, so the result is 3 columns. A width narrower than one cell gives 1; a
     * zero cell width keeps the default of 2.
     */
    int calculateColumnCount() {
        int screenWidth = AdRemoval.getScreenSize(getActivity())[0];
        int padding = screenWidth > 480 ? 10 : 5;
        padding = AdRemoval.dpToPixels(padding, getActivity());
        // From here padding holds the usable width, not the padding.
        padding = screenWidth - (padding * 2);
        int itemWidth = AdRemoval.dpToPixels(100, getActivity());
        int spacing = screenWidth > 480 ? 10 : 5;
        spacing = AdRemoval.dpToPixels(spacing, getActivity());
        int colCount = 2;
        if (itemWidth > 0) {
            colCount = padding / itemWidth;
            if (colCount > 0) {
                // Drops columns until cells and gaps fit, never going below one.
                while (colCount != 1 && ((colCount - 1) * spacing) + (itemWidth * colCount) > padding) {
                    colCount--;
                }
            } else {
                return 1;
            }
        }
        return colCount;
    }

    /**
     * Rebuilds the shared image options with headers for the given cover Referer.
     */
    void loadImageOptions(String referer) {
        Map<String, String> headers = SharedApplication.getRequestHeaders(referer);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .extraForDownloader(headers).build();
    }

    void loadMangaList() {
        // The cache key is the recommend link, the same key the response handler writes under.
        String link = SharedApplication.getSiteConfig().getRecommendLink(SharedApplication.getCurrentWebsite());
        // Falls back to the application context when the fragment is detached.
        String catalogText = FileStorage.readIndexText(getActivity() == null ? SharedApplication.appContext : getActivity(), link);
        catalog = new CategoryList(catalogText);
        itemCount = catalog.getTotalMangaCount();
        // With nothing cached, the spinner is scheduled instead; with a cached catalog, the grid
        // shows it at once, before the network refresh.
        if (catalog.isEmpty() || gridAdapter == null) {
            progressBar.postDelayed(new RecommendProgressTask(this), 300);
        } else {
            gridView.setAdapter(gridAdapter);
        }
        // The refresh runs whether or not anything was cached.
        HttpClient.requestAsync(link, new RecommendResponseHandler(this, link));
    }

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view, long id) {
        // Shows the clicked header's id as a toast; no navigation happens here.
        Toast.makeText(getActivity(), id + " clicked", Toast.LENGTH_SHORT).show();
    }

    // Maps a flat adapter position to {section, column}.
    int[] toGridPosition(int position) {
        // Guards the division when no column count is set yet.
        if (columnCount <= 0) {
            return new int[]{0, 0};
        }
        // With 3 columns, for example, position 7 maps to section 2, column 1.
        return new int[]{position / columnCount, position % columnCount};
    }

    void openMangaDetail(int position) {
        int[] gridPos = toGridPosition(position);
        // Reads through getCatalog so a released catalog is rebuilt from cache before the lookup.
        JSONObject manga = getCatalog().getManga(gridPos[0], gridPos[1]);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ManhuaDetailAC.class);
        intent.putExtra("mJLink", getCatalog().getMangaLink(manga));
        intent.putExtra("name", getCatalog().getMangaName(manga));
        intent.putExtra("cover", getCatalog().getCover(manga));
        intent.putExtra("websites", getCatalog().getSite(manga));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }

    void openSectionDetail(int catId) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CatDetailAC.class);
        // Passes the header's section number as the section id.
        intent.putExtra("sectionId", catId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }

    public static CategoryList getCatalog() {
        // Lazily parses the cached index text with the application context, so it works without an
        // attached fragment; the returned catalog is never null.
        if (catalog == null) {
            String link = SharedApplication.getSiteConfig().getRecommendLink(SharedApplication.getCurrentWebsite());
            String catalogText = FileStorage.readIndexText(SharedApplication.appContext, link);
            catalog = new CategoryList(catalogText);
        }
        return catalog;
    }
}
