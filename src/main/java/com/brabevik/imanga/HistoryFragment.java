/*
 * Shows the reading history as a list that can switch into an edit mode for picking entries.
 * onCreate builds the adapter over HistoryManager's histories, and onCreateView inflates the
 * layout and wires the tap and long-press listeners. onViewCreated attaches the adapter 300 ms
 * later through HistoryListSetupRunnable, which wraps it for dismiss animations. editMode,
 * actionMode and selectedPositions are shared with those listeners and the action-mode callback;
 * the Edit menu item and a long press both enter edit mode.
 */
package com.brabevik.imanga;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.brabevik.download.HistoryManager;
import com.brabevik.imanganew.R;
import com.brabevik.c.AdRemoval;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {
    /**
     * Set when edit mode starts; onDestroyView finishes it so it does not outlive the view.
     */
    ActionMode actionMode;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    HistoryListAdapter historyAdapter;
    /**
     * Null until HistoryListSetupRunnable runs, after the 300 ms delay.
     */
    com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter animationAdapter;
    ListView historyList;
    /**
     * Row positions checked in edit mode, filled by HistoryItemClickListener.
     */
    List<Integer> selectedPositions;
    TextView emptyTextView;
    /**
     * When true, taps toggle row checkboxes instead of opening the manga.
     */
    boolean editMode = false;

    @Override
    public void onCreate(Bundle bundle) {
        setHasOptionsMenu(true);

        super.onCreate(bundle);
        // The image loader is set up here, with its memory cache cleared.
        DisplayHelper.initImageLoader(getActivity(), true);
        historyAdapter = new HistoryListAdapter(this, HistoryManager.getHistories());
        selectedPositions = new ArrayList();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.manga_histroy);
    }


    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.history_list, viewgroup, false);
        emptyTextView = (TextView) view.findViewById(R.id.noHistoryTV);
        historyList = (ListView) view.findViewById(R.id.hisList);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        historyList.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // historyList is only set in onCreateView, which runs before this, so the post has a view
        // to run on.
        historyList.postDelayed(new HistoryListSetupRunnable(this), 300L);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HisFg");
        historyList.postDelayed(new EmptyViewUpdater(this), 300L);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HisFg");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        super.onCreateOptionsMenu(menu, menuinflater);
        menu.add(R.string.edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Items without a title fall straight through, which also keeps the equals call below off
        // a null.
        if (menuitem.getTitle() == null) {
            return super.onOptionsItemSelected(menuitem);
        }
        // The Edit item is added with only a title, so it is recognised by comparing titles.
        if (menuitem.getTitle().equals(getResources().getString(R.string.edit))) {
            editMode = true;
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new SelectionActionModeCallback(this));
            // Redraws the rows so they pick up editMode being true.
            historyAdapter.notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    public void onDestroyView() {
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroyView();
    }

    void showHintOnce() {
        // The hint is shown only on Honeycomb and later, and only once.
        if(!AdRemoval.isPreHoneycomb() && !EntranceAC.hisGuideShown)
            historyList.postDelayed(new HistoryShowcaseTask(this), 500L);
    }
}
