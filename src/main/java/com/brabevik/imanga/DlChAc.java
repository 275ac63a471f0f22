/*
 * Lists the chapter downloads of one downloaded title and lets the user pause or resume them, open
 * a chapter in the reader or open the title's detail page. onCreate registers this activity as the
 * DownloadManager listener and looks up the title by the "comicItemIndex" extra. Progress
 * callbacks arrive through onDownloadUpdate and are applied on the UI thread, with
 * updateStatusView colouring each row by status. Menu items are told apart by title, not id. The
 * listener is cleared in onPause once the activity is finishing.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.brabevik.download.DownloadListener;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;
import com.brabevik.download.MangaDownload;
import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;
import com.brabevik.ireader.MangaReader;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DlChAc extends AppCompatActivity implements DownloadListener {

    ListView listView;
    DlChAdapter adapter;
    /**
     * Null when DownloadManager has no entry for comicItemIndex; onCreate then stops early and
     * listView and adapter stay null.
     */
    MangaDownload comic;
    int comicItemIndex;

    MenuItem downloadMenuItem;
    MenuItem editMenuItem;

    boolean editMode = false;
    /**
     * Chooses the menu icon: true shows play, false shows pause. onCreate sets it from
     * isAllFinished, and each press of the control flips it.
     */
    boolean downloading = true;
    /**
     * When true, startChapterReader does nothing.
     */
    boolean stopped = false;
    ActionMode actionMode;
    List <Integer> selectedPositions;
    MenuItem selectAllItem;
    boolean finishing = false;

    com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter swipeAdapter;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_ch_list);
        // Registered before the lookup, so updates can arrive even when comic turns out null and
        // setup stops early.
        DownloadManager.setDownloadListener(this);
        Intent intent = getIntent();
         comicItemIndex = intent.getIntExtra("comicItemIndex", 0);
        comic = DownloadManager.getDownload(comicItemIndex);
        if (comic == null) {return;}
        downloading = comic.isAllFinished();
        listView = (ListView)findViewById(R.id.dlChList);
        listView.setOnItemClickListener(new DlChItemClickListener(this));
        listView.setOnTouchListener(new DlChSwipeCloseListener(this, this));
        adapter = new DlChAdapter(this, comic.getTasks());
        selectedPositions = new ArrayList<Integer>();

        ActionBar ab = getSupportActionBar();
        ab.setTitle(comic.getName());
        // Further setup is left to a DlChSetupRunnable run 100 ms later on the list's queue.
        listView.postDelayed(new DlChSetupRunnable(this), 100);

        listView.setOnItemLongClickListener(new DlChLongClickListener(this));


        ActionBar ac = getSupportActionBar();
        ac.setDisplayHomeAsUpEnabled(true);
        ac.setDisplayShowHomeEnabled(false);
        ac.setDisplayShowTitleEnabled(true);
        ac.setDisplayUseLogoEnabled(false);
        ac.setIcon(android.R.color.transparent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items share id 0, so onOptionsItemSelected matches them by their title text
        // instead.
        menu.add(0, 0, 2, R.string.booklist).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        downloadMenuItem = menu.add(0, 0, 4, "Download controll");
        downloadMenuItem.setIcon(new IconDrawable(this, downloading ? IoniconsIcons.ion_play : IoniconsIcons.ion_pause).actionBarSize()
                .color(Color.WHITE));
        downloadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                overridePendingTransition(0, R.anim.slide_out_right);
                break;
        }
        // Up has already been handled above; the title then picks the action, so renaming a string
        // resource or the "Download controll" literal changes which branch runs.
        if (item.getTitle() != null) {
            if (item.getTitle().equals(getResources().getString(R.string.booklist))) {
                Intent comics = new Intent();
                comics.setClass(DlChAc.this, ManhuaDetailAC.class);
                comics.putExtra("mJLink", comic.getLink());
                comics.putExtra("name", comic.getName());
                comics.putExtra("cover", comic.getCover());
                comics.putExtra("websites", comic.getWebsites());
                startActivity(comics);
                overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
            } else if (item.getTitle().equals(getResources().getString(R.string.edit))) {
                editMode = true;
                actionMode = startSupportActionMode(new DlChActionModeCallback(this));
                adapter.notifyDataSetChanged();
            } else if (item.getTitle().equals("Download controll")) {
                if (comic != null) {
                    downloading = !downloading;
                    if (downloading) {
                        resumeAll(comic);
                        if (DownloadManager.isCurrentItem(comicItemIndex)) {
                            DownloadManager.stopDownloads();
                        }
                    }
                    else {
                        pauseAll(comic);
                        if (!DownloadManager.hasActivePosition())
                            DownloadManager.notifyFinished();
                    }
                }
                // The icon is rebuilt from the new state so it matches the next press.
                downloadMenuItem.setIcon(new IconDrawable(this, downloading ? IoniconsIcons.ion_play : IoniconsIcons.ion_pause).actionBarSize()
                        .color(Color.WHITE));
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The adapter is null when onCreate stopped early, hence the check.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // The shared EntranceAC.isActive flag is cleared on every resume of this screen.
        EntranceAC.isActive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (this.isFinishing()) {
            // Cleared only when leaving for good, so a plain pause keeps receiving updates.
            DownloadManager.setDownloadListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down goes unconsumed; Back is handled on key-up instead.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Turns off refresh and zeroes the retry count on each task of the title.
     */
    static void pauseAll(MangaDownload comic) {
        for (DownloadTask task : comic.getTasks()) {
            task.setNeedsRefresh(false);
            task.resetRetryCount();
        }

    }

    /**
     * Marks each task to refresh and leaves retry counts unchanged.
     */
    static void resumeAll(MangaDownload comic) {
        for (DownloadTask task : comic.getTasks()) {
            task.setNeedsRefresh(true);
        }
    }

    @Override
    public void onDownloadUpdate(int downloadedPages, int comicIndex, int taskIndex) {
        // runOnUiThread runs the DlChProgressUpdater at once on the UI thread or posts it there,
        // so the row update happens on the UI thread whichever thread the manager calls from.
        runOnUiThread(new DlChProgressUpdater(this, comicIndex, taskIndex, downloadedPages));
    }

    void updateStatusView(TextView statusTextView, NumberProgressBar progressBar, DownloadStatus status) {
        int progressColor = com.mattyork.colours.Colour.cornflowerColor();
        // A status that matches none of the cases keeps the cornflower default; a null status
        // throws in the switch.
        switch (status) {
            case WAITING:
                statusTextView.setText(R.string.dl_status_waiting);
                statusTextView.setTextColor(com.mattyork.colours.Colour.coolGrayColor());

                progressColor = com.mattyork.colours.Colour.waveColor();
                break;
            case DONE:
                statusTextView.setText(R.string.dl_status_done);
                statusTextView.setTextColor(com.mattyork.colours.Colour.successColor());
                progressColor = com.mattyork.colours.Colour.successColor();
                break;
            case PAUSED:
                statusTextView.setText(R.string.dl_status_paused);
                statusTextView.setTextColor(com.mattyork.colours.Colour.charcoalColor());
                progressColor = Color.GRAY;
                break;
            case FAILED:
                statusTextView.setText(R.string.dl_status_failed);
                statusTextView.setTextColor(com.mattyork.colours.Colour.coolGrayColor());
                progressColor = com.mattyork.colours.Colour.watermelonColor();
                break;
            case LOADING:
                statusTextView.setText(R.string.dl_status_loading);
                statusTextView.setTextColor(com.mattyork.colours.Colour.denimColor());
                progressColor = com.mattyork.colours.Colour.cornflowerColor();
                break;
        }
        // The bar and its percentage text share one colour, so each status reads as one colour.
        progressBar.setReachedBarColor(progressColor);
        progressBar.setProgressTextColor(progressColor);
    }

    void startChapterReader(int chapterIndex, DownloadTask task) {
        if (stopped) { return; }
        Intent intent = new Intent(DlChAc.this, MangaReader.class);
        intent.putExtra("chJsonUrl", task.getLabel());
        intent.putExtra("chName", task.getKey());
        // Page 0 opens the chapter at its first page; chCount gives the reader the title's total
        // task count.
        intent.putExtra("pageId", 0);
        intent.putExtra("chIndex", chapterIndex);
        intent.putExtra("chCount", comic.getTasks().size());
        intent.putExtra("websites", comic.getWebsites());
        intent.putExtra("name", comic.getName());
        intent.putExtra("cover", comic.getCover());
        intent.putExtra("mJLink", comic.getLink());
        intent.putExtra("fromDownload", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }

    void showDeleteDialog() {
        Context context = this;
        // The view reuses the how_to_clear_ads_dialog layout, with its notShowAgain checkbox
        // relabelled as the delete-images choice.
        View checkBoxView = View.inflate(context, R.layout.how_to_clear_ads_dialog, null);
        ((TextView)checkBoxView.findViewById(R.id.dialogTX)).setText(
                getResources().getString(R.string.remove_chapter_from_dl));
        CheckBox deleteImages = (CheckBox) checkBoxView.findViewById(R.id.notShowAgain);
        deleteImages.setText(R.string.delete_images_from_dl);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The checkbox starts from the "dlDeleteImagesAswell" preference, false when unset.
        // ChapterDeleteImagesCheckListener handles later changes.
        deleteImages.setChecked(preferences.getBoolean("dlDeleteImagesAswell", false));
        deleteImages.setOnCheckedChangeListener(new ChapterDeleteImagesCheckListener(this));
        // The dialog follows the app's dark or light theme; only the positive button has a
        // callback, and a tap outside cancels it.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .title(R.string.delete)
                .customView(checkBoxView, false)
                .positiveText(getResources().getString(R.string.confirm))
                .negativeText(getResources().getString(R.string.cancel))
                .onPositive(new ChapterDeleteConfirmCallback(this))
                .canceledOnTouchOutside(true)
                .show();
    }
}
