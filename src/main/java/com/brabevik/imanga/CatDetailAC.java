/*
 * Shows the titles of one catalogue section in a grid and opens a title's detail screen when
 * asked. onCreate reads the section index from the intent, titles the action bar, spaces the grid
 * by screen width and wires listeners that call back into this activity. openManhua reads the
 * chosen entry from the shared RecommendFragment catalogue and forwards its fields to
 * ManhuaDetailAC. loadImage builds the image options for a link, and the placeholder it uses must
 * already have been set in onCreate.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brabevik.imanganew.R;
import com.brabevik.c.AdRemoval;

import java.util.Map;

import org.json.JSONObject;

public class CatDetailAC extends AppCompatActivity {
    GridView gridView;
    TagGridAdapter adapter;
    com.nostra13.universalimageloader.core.DisplayImageOptions options;
    Drawable placeholder;
    /**
     * Section index into the shared catalogue; it stays 0 when the intent carries no "sectionId"
     * extra.
     */
    int sectionId = 0;
    boolean needLoad = false;
    boolean isClosing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sectionId = getIntent().getIntExtra("sectionId", 0);
        placeholder = new ColorDrawable(ContextCompat.getColor(this,
                R.color.bthumbnail_placeholder));
        final ActionBar actionBar = getSupportActionBar();
        // The title is set before setContentView, from the section name that the catalogue holds for
        // sectionId.
        String sectionName = RecommendFragment.getCatalog().getCategoryName(sectionId);
        actionBar.setTitle(sectionName);
        setContentView(R.layout.cat_detail);
        gridView = (GridView) this.findViewById(R.id.cat_detail_gridview);
        adapter = new TagGridAdapter(this);
        // The AdapterAssigner gets this activity and runs 300 ms later on the grid's message
        // queue, not inside onCreate.
        gridView.postDelayed(new AdapterAssigner(this), 300);
        gridView.setBackgroundColor(com.mattyork.colours.Colour.antiqueWhiteColor());
        gridView.setOnItemClickListener(new CatDetailItemClickListener(this));
        int[] windowSize = AdRemoval.getScreenSize(getApplicationContext());
        int width = windowSize[0];
        // Only the first element of the returned size is read, as the width: a 480-wide screen
        // gets 5 px gaps and padding, while a 720-wide one gets 10 px.
        if (width <= 480) {
            gridView.setHorizontalSpacing(5);
            gridView.setPadding(5, 10, 5, 5);
            gridView.setVerticalSpacing(5);
        } else {
            gridView.setHorizontalSpacing(10);
            gridView.setPadding(10, 10, 10, 10);
            gridView.setVerticalSpacing(10);
        }
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
        ab.setIcon(android.R.color.transparent);
        // The same activity is passed twice, as context and as the listener's target.
        CatDetailSwipeCloseListener tpl = new CatDetailSwipeCloseListener(this, this);
        gridView.setOnTouchListener(tpl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar closes the screen with a right slide-out, then the item still goes
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                overridePendingTransition(0, R.anim.slide_out_right);
                break;
        }
       return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide-out as Up; every key, Back included, returns false
        // without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
        return false;
    }

    /**
     * Builds options that show the placeholder while loading, cache on disk and in memory, decode
     * as RGB_565 (2 bytes per pixel instead of 4) and hand the request headers for this link to
     * the downloader as its extra; the result replaces the options field.
     */
    void loadImage(String link) {
        Map<String, String> httpheader = SharedApplication.getRequestHeaders(link);
        options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(placeholder)
            .cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).extraForDownloader(httpheader).build();
    }

    /**
     * position is the grid position, used directly as the entry index within sectionId, so the
     * grid must list the section in catalogue order.
     */
    void openManhua(int position) {
        JSONObject info = RecommendFragment.getCatalog().getManga(sectionId, position);
        String mJL = RecommendFragment.getCatalog().getMangaLink(info);
        String name = RecommendFragment.getCatalog().getMangaName(info);
        String cover = RecommendFragment.getCatalog().getCover(info);
        String websites = RecommendFragment.getCatalog().getSite(info);
        String latest = RecommendFragment.getCatalog().getLatest(info);
        Intent comics = new Intent();
        comics.setClass(this, ManhuaDetailAC.class);
        comics.putExtra("mJLink", mJL);
        comics.putExtra("name", name);
        comics.putExtra("cover", cover);
        comics.putExtra("websites", websites);
        comics.putExtra("latest", latest);
        startActivity(comics);
        overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }
}
