/*
 * Shows the recently opened local folders from RecentFolders as a list with cover, name and path.
 * Tapping a row or the add item starts the file browser for a result, and onActivityResult records
 * the chosen folder with the current time. Each resume then posts a delayed refresh. A long press
 * enters a selection mode whose action bar offers select all, select none and delete.
 * selectionMode, selectedPositions and actionMode are shared with the list listeners, and
 * dismissed rows are removed and saved.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amaze.filemanager.activities.MainActivity;
import com.brabevik.download.FolderHistory;
import com.brabevik.download.RecentFolders;
import com.brabevik.imanganew.R;
import com.brabevik.c.AdRemoval;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalReadFragment extends Fragment{
    /**
     * Request code for the file browser, shared with LocalReadItemClickListener; onActivityResult
     * ignores results with any other code.
     */
    public static int requestCode = 21;
    ListView listView;
    LocalReadAdapter adapter;
    /**
     * Flipped by the long-press listener. getView and the tap listener read it to show checkboxes
     * and to toggle selection.
     */
    boolean selectionMode = false;
    /**
     * Positions of checked rows, held as Integer values; cleared when the action mode ends.
     */
    List<Integer> selectedPositions;
    ActionMode actionMode;
    com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter dismissAdapter;
    /**
     * Rebuilt on every getView call.
     */
    DisplayImageOptions imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        DisplayHelper.initImageLoader(getActivity(), true);
        // The adapter wraps the shared folder list, and getView also reads rows from RecentFolders
        // by position.
        adapter = new LocalReadAdapter(RecentFolders.getFolders());
        selectedPositions = new ArrayList<>();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.local_read);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listView was set in onCreateView, which runs before this; the animation setup is posted
        // to run 300 ms later.
        listView.postDelayed(new AnimationAdapterSetup(this), 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.local_read, container, false);
        listView = (ListView) v.findViewById(R.id.localReadList);

        listView.setOnItemClickListener(new LocalReadItemClickListener(this));

        listView.setOnItemLongClickListener(new LocalReadItemLongClickListener(this));
        return v;
    }

    void refreshList() {
        // The redraw runs from a task posted 300 ms later, not inline.
        listView.postDelayed(new LocalReadNotifyTask(this), 300);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LocalRead");
        // A folder recorded from a result delivered before resume shows after this refresh.
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LocalRead");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group 0, id 0, order 2, always shown in the action bar; onOptionsItemSelected matches it
        // by title, not by id.
        menu.add(0, 0, 2, R.string.add)
                .setIcon(new IconDrawable(getActivity(), MaterialIcons.md_add).color(getResources().getColor(R.color.white))
                        .sizeDp(26))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items without a title go straight to the default handling.
        if (item.getTitle() == null) {
            return super.onOptionsItemSelected(item);
        }
        CharSequence title = item.getTitle();
        if (title.equals(getResources().getString(R.string.add))) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            safeStartActivityForResult(getActivity(), intent, requestCode);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        if (actionMode != null) {
            // Finishing calls SelectionModeCallback.onDestroyActionMode, which clears the
            // selection and the global flag before the view goes away.
            actionMode.finish();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with the browser's request code and non-null data are handled.
        if (requestCode == LocalReadFragment.requestCode) {
            if (data != null) {
                String folder = data.getStringExtra("folderPath");
                String cover = data.getStringExtra("coverPath");
                String currentFile = data.getStringExtra("lasetReadPagePath");
                // A null or empty folder path records nothing; null cover or page paths are passed
                // on as they are.
                if (folder != null && folder.length() > 0) {
                    FolderHistory folderHistory = new FolderHistory(folder, cover, currentFile, System.currentTimeMillis());
                    try {
                        // A NullPointerException from adding is caught and ignored.
                        RecentFolders.addFolder(folderHistory);
                    } catch (NullPointerException e) {
                    }
                }
            }
        }
    }

    /**
     * Posts the tip task to run 500 ms later.
     */
    void showFirstUseTip() {
        // Tip shows only on Honeycomb and later and when tips are not hidden.
        if (!AdRemoval.isPreHoneycomb() && !EntranceAC.hideTips)
            listView.postDelayed(new LocalReadShowcaseTask(this), 500);

    }

    // Starts the activity through the hosting activity, so the result is delivered there
    public static void safeStartActivityForResult(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Row views cached in each inflated row's tag, so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        CheckBox checkBox;
        ImageView cover;
        TextView path;
        TextView name;
    }

    /**
     * Action bar for selection mode. It sets EntranceAC.actionModeActive while active and resets
     * all selection state when destroyed.
     */
    final class SelectionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(getResources().getString(R.string.iselect_all)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(getResources().getString(R.string.delete)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            EntranceAC.actionModeActive = true;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The branch is chosen by the tapped item's current title, so the first item toggles
            // between select all and select none.
            String itemTitle = (String) item.getTitle();
            if (itemTitle.equalsIgnoreCase(getResources().getString(R.string.iselect_all))) {
                selectedPositions.clear();
                // Example: with 3 folders the selection becomes [0, 1, 2].
                for (Integer i = 0; i < RecentFolders.getFolders().size(); ++i) {
                    selectedPositions.add(i);
                }
                adapter.notifyDataSetChanged();
                item.setTitle(getResources().getString(R.string.iselect_none));
            } else if (itemTitle.equalsIgnoreCase(getResources().getString(R.string.iselect_none))) {
                selectedPositions.clear();
                adapter.notifyDataSetChanged();
                item.setTitle(getResources().getString(R.string.iselect_all));
            } else if (itemTitle.equalsIgnoreCase(getResources().getString(R.string.delete))) {
                // The selected positions go to the dismiss animation, then the selection is
                // emptied.
                dismissAdapter.animateDismiss(selectedPositions);
                selectedPositions.clear();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectedPositions.clear();
            selectionMode = false;
            adapter.notifyDataSetChanged();
            EntranceAC.actionModeActive = false;
            if (listView != null) {
                // Restores fast scroll, which the long-press listener turned off when selection
                // mode began.
                listView.setFastScrollEnabled(true);
            }

        }
    }

    /**
     * Array adapter for the folder rows, filling each row's cover, name, path and checkbox.
     */
    class LocalReadAdapter extends com.nhaarman.listviewanimations.ArrayAdapter<FolderHistory> {

        public LocalReadAdapter(ArrayList<FolderHistory> items) {
            super(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches views only when no recycled row is given.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.local_read_list_item, null);
                holder = new ViewHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.localReadItemCover);
                holder.name = (TextView) convertView.findViewById(R.id.localReadItemName);
                holder.path = (TextView) convertView.findViewById(R.id.localReadItemPath);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.localReadCheckbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FolderHistory item = RecentFolders.getFolders().get(position);
            // Memory cache only, with a placeholder color shown while the image loads.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.bthumbnail_placeholder)))
                    .cacheOnDisk(false)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
            if (item.getCoverPath() != null) {
                Uri localUri = Uri.fromFile(new File(item.getCoverPath()));
                ImageLoaderSingleton.getInstance().displayImage(Uri.decode(localUri.toString()), holder.cover, imageOptions, null);
            } else {
                // Without a cover, a 48 dp folder icon is shown, centered inside the view.
                holder.cover.setImageDrawable(new IconDrawable(getActivity(), MaterialIcons.md_folder).color(com.mattyork.colours.Colour.cornflowerColor()).sizeDp(48));
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            String path = item.getFolderPath();
            holder.path.setText(path);
            holder.name.setText(item.getFolderName());

            // The checkbox shows only in selection mode, checked when the position is selected.
            if (selectionMode) {
                if (selectedPositions.contains(position)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class ItemDismissListener implements com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback {

        @Override
        public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
            // Positions must come highest first. For [4, 1], removing row 4 first keeps row 1
            // pointing at the same folder, while [1, 4] would shift the later row.
            for (int position : reverseSortedPositions) {
                adapter.remove(position);
            }
            // Saved once, after all removals.
            RecentFolders.saveFolders();
        }
    }
}
