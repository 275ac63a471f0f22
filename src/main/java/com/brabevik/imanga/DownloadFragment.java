package com.brabevik.imanga;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.brabevik.c.AdRemoval;
import com.brabevik.c.ThemeUtils;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;
import com.brabevik.download.MangaDownload;
import com.brabevik.download.ProgressListener;
import com.brabevik.imanganew.R;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads list (drawer row 1): one row per manga with its cover, progress ring, done/total
 * and status. The progress ring pauses or resumes the manga, a row opens its chapters (DlChAc),
 * and edit mode deletes downloads, with their images when the dialog's checkbox is ticked.
 */
public class DownloadFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ActionMode.Callback, ProgressListener {
    ListView downloadList;
    boolean editMode = false;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    DownloadListAdapter downloadAdapter;
    AnimateDismissAdapter animationAdapter;
    List<Integer> selectedPositions;
    ActionMode actionMode;
    MenuItem selectAllItem;

    @Override
    public void onCreate(Bundle bundle) {
        setHasOptionsMenu(true);
        super.onCreate(bundle);
        downloadAdapter = new DownloadListAdapter(this, DownloadManager.getDownloads());
        selectedPositions = new ArrayList<Integer>();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.manga_download);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.dl_list, container, false);
        downloadList = (ListView) view.findViewById(R.id.dlList);
        downloadList.setOnItemClickListener(this);
        downloadList.setOnItemLongClickListener(this);
        animationAdapter = new AnimateDismissAdapter(downloadAdapter, new DownloadItemDeleteListener(this));
        animationAdapter.setAbsListView(downloadList);
        downloadList.setAdapter(animationAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The guide points at a row's cover, so it waits until the rows are laid out.
        if (!AdRemoval.isPreHoneycomb() && !EntranceAC.dlGuideShown) {
            downloadList.postDelayed(new GuideShowcaseRunnable(this), 500L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DlFg");
        // Page progress of the engine redraws the list while it is shown.
        DownloadManager.setProgressListener(this);
        downloadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DlFg");
        DownloadManager.setProgressListener(null);
    }

    @Override
    public void onDestroyView() {
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        super.onCreateOptionsMenu(menu, menuinflater);
        menu.add(R.string.edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        if (menuitem.getTitle() != null && menuitem.getTitle().equals(getResources().getString(R.string.edit))) {
            startEditMode();
        }
        return super.onOptionsItemSelected(menuitem);
    }

    void startEditMode() {
        editMode = true;
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the state of one manga: done when every chapter is complete, paused when the rest is
     * paused, loading while the engine works on it, failed when a chapter gave up, else waiting.
     */
    void updateItemStatus(TextView status, ArcProgress bar, RelativeLayout progressLayout, MangaDownload item, int pos) {
        DownloadStatus downloadStatus = DownloadStatus.WAITING;
        if (item.isAllComplete()) {
            downloadStatus = DownloadStatus.DONE;
        } else if (item.isAllFinished()) {
            downloadStatus = DownloadStatus.PAUSED;
        } else if (DownloadManager.isCurrentItem(pos)) {
            downloadStatus = DownloadStatus.LOADING;
        } else {
            for (DownloadTask task : item.getTasks()) {
                if (!task.isComplete() && !task.getNeedsRefresh() && task.isTooManyFailures()) {
                    downloadStatus = DownloadStatus.FAILED;
                }
            }
        }
        int color = com.mattyork.colours.Colour.waveColor();
        switch (downloadStatus) {
            case WAITING:
                status.setText(R.string.dl_status_waiting);
                status.setTextColor(com.mattyork.colours.Colour.coolGrayColor());
                break;
            case DONE:
                status.setText(R.string.dl_status_done);
                color = com.mattyork.colours.Colour.successColor();
                status.setTextColor(color);
                break;
            case PAUSED:
                status.setText(R.string.dl_status_paused);
                status.setTextColor(com.mattyork.colours.Colour.charcoalColor());
                color = Color.GRAY;
                break;
            case FAILED:
                status.setText(R.string.dl_status_failed);
                status.setTextColor(com.mattyork.colours.Colour.coolGrayColor());
                color = com.mattyork.colours.Colour.watermelonColor();
                break;
            case LOADING:
                status.setText(R.string.dl_status_loading);
                status.setTextColor(com.mattyork.colours.Colour.denimColor());
                color = com.mattyork.colours.Colour.cornflowerColor();
                break;
        }
        bar.setFinishedStrokeColor(color);
        bar.setTextColor(color);
    }

    void showDeleteDialog() {
        View checkBoxView = View.inflate(getActivity(), R.layout.how_to_clear_ads_dialog, null);
        ((TextView) checkBoxView.findViewById(R.id.dialogTX)).setText(R.string.remove_manga_from_dl);
        CheckBox deleteImages = (CheckBox) checkBoxView.findViewById(R.id.notShowAgain);
        deleteImages.setText(R.string.delete_images_from_dl);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        deleteImages.setChecked(preferences.getBoolean("dlDeleteImagesAswell", false));
        deleteImages.setOnCheckedChangeListener(new DeleteImagesCheckListener(this));
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .title(R.string.delete)
                .customView(checkBoxView, false)
                .positiveText(getResources().getString(R.string.confirm))
                .negativeText(getResources().getString(R.string.cancel))
                .onPositive(new DownloadDeleteConfirmCallback(this))
                .canceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editMode) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(Integer.valueOf(position));
            } else {
                selectedPositions.add(position);
            }
            downloadAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(getActivity(), DlChAc.class);
            intent.putExtra("comicItemIndex", position);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editMode) {
            startEditMode();
        } else if (actionMode != null) {
            actionMode.finish();
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        EntranceAC.actionModeActive = true;
        selectAllItem = menu.add(getResources().getString(R.string.iselect_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(getResources().getString(R.string.delete)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        String title = item.getTitle().toString();
        if (title.equals(getResources().getString(R.string.iselect_all))) {
            selectedPositions.clear();
            for (int i = 0; i < DownloadManager.getCount(); i++) {
                selectedPositions.add(i);
            }
            item.setTitle(R.string.iselect_none);
        } else if (title.equals(getResources().getString(R.string.iselect_none))) {
            selectedPositions.clear();
            item.setTitle(R.string.iselect_all);
        } else if (title.equals(getResources().getString(R.string.delete)) && selectedPositions.size() > 0) {
            showDeleteDialog();
        }
        downloadAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        EntranceAC.actionModeActive = false;
        selectedPositions.clear();
        editMode = false;
        actionMode = null;
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Called on a page thread of the engine; the list is redrawn on the UI thread.
     */
    @Override
    public void onProgress(int count, int mangaIndex) {
        if (downloadList != null) {
            downloadList.post(new DownloadListRefresher(this));
        }
    }
}
