/*
 * Runs the tag drawer, a single ListView that shows either every tag from the shared tag data or
 * only favourite tags, chosen by showFavTags. Favourites are a list of tag indices, loaded from
 * the site config for the current website in onCreate and written back in onStop. TagListAdapter
 * adds to that list and swipe dismissal removes from it. Local broadcasts for a website switch or
 * a tag data change reload favourites or refresh the adapters; the receivers stay registered from
 * onCreate to onDestroy.
 */
package com.brabevik.imanga;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;

import org.json.JSONArray;

public class TagDrawerFragment extends Fragment implements com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback {
    ListView drawerList;
    ImageButton favButton;
    Drawable headerIcon;
    TagListAdapter tagAdapter;
    BroadcastReceiver switchReceiver;
    BroadcastReceiver tagChangeReceiver;
    FavTagsAdapter favAdapter;
    /**
     * The list's own long-click listener, kept before it is replaced so showFavTagList can put it
     * back.
     */
    AdapterView.OnItemLongClickListener longClickListener;
    /**
     * Adds swipe-to-dismiss to favAdapter; swiped rows come back through onDismiss.
     */
    com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter dismissAdapter;
    TextView emptyText;
    /**
     * Tag indices into the shared tag data, in row order; they use the same index values as
     * TagListAdapter's row positions.
     */
    ArrayList<Integer> favTagIds = new ArrayList<>();
    /**
     * true shows favourites only; onCreate restores it from preferences.
     */
    boolean showFavTags = false;

    public TagDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Favourites load before any adapter is built, so the first render of the full list
        // already hides add buttons for favourited tags.
        this.loadFavTags();
        this.tagAdapter = new TagListAdapter(this);
        this.switchReceiver = new TagDrawerSwitchReceiver(this);
        this.tagChangeReceiver = new TagChangeReceiver(this);
        // Both receivers go on the activity's LocalBroadcastManager and are removed in onDestroy.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.switchReceiver, new IntentFilter("willSwitchWebsite"));
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.tagChangeReceiver, new IntentFilter("tagDataChanged"));
        this.showFavTags = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("showFavTags", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.headerIcon = (new IconDrawable(this.getActivity(), MaterialIcons.md_list)).color(this.getResources().getColor(R.color.white)).actionBarSize();
        // With a null root, the XML root's layout parameters are not resolved against a parent.
        View view = inflater.inflate(R.layout.right_drawer, null);
        ((TextView)view.findViewById(R.id.rightDrawTitle)).setText(R.string.manga_tags_title);
        this.favAdapter = new FavTagsAdapter(this, this.getActivity(), this.favTagIds);
        this.drawerList = (ListView)view.findViewById(R.id.rightDrawerList);
        this.emptyText = (TextView)view.findViewById(R.id.noFavTagTV);
        // Captured before DrawerLongClickListener is installed, so favourites mode can restore the
        // original.
        this.longClickListener = this.drawerList.getOnItemLongClickListener();
        // dismissAdapter exists only after onCreateView, and showFavTagList relies on it.
        this.dismissAdapter = new com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter(this.favAdapter, this);
        this.drawerList.setOnItemLongClickListener(new DrawerLongClickListener(this));
        this.drawerList.setOnItemClickListener(new TagItemClickListener(this));
        this.favButton = (ImageButton)view.findViewById(R.id.favTagsButton);
        this.favButton.setOnClickListener(new FavToggleClickListener(this));
        // The light theme uses the gradient drawable and the dark theme uses a flat seashell
        // colour.
        if (!ThemeUtils.isDarkThemeActive()) {
            view.setBackgroundResource(R.drawable.drawer_gridient_bg);
        } else {
            view.setBackgroundColor(this.getResources().getColor(R.color.seashellColor));
        }

        return view;
    }

    /**
     * Sets the icon for the current mode, then swaps the list content to match. It is called from
     * onActivityCreated and from the toggle, so the views and adapters must already exist.
     */
    void updateFavButton(ImageButton button) {
        if (this.showFavTags) {
            button.setImageDrawable((new IconDrawable(this.getActivity(), IoniconsIcons.ion_android_favorite_outline)).color(this.getResources().getColor(R.color.white)).actionBarSize());
        } else {
            button.setImageDrawable((new IconDrawable(this.getActivity(), IoniconsIcons.ion_pricetag)).color(this.getResources().getColor(R.color.white)).actionBarSize());
        }

        if (this.showFavTags) {
            this.showFavTagList();
        } else {
            this.showAllTagList();
        }

    }

    void refreshAdapters() {
        // Does nothing once the fragment is detached; receivers may fire before onDestroy() unregisters
        // them.
        if (this.getActivity() != null) {
            // Adapter notifications belong on the UI thread, so the refresh is posted there
            // whichever thread delivered the broadcast.
            this.getActivity().runOnUiThread(new RefreshRunnable(this));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first mode setup runs here, after onCreateView has built favButton and the list.
        this.updateFavButton(this.favButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        int visibility;
        // The "no favourites" hint shows only in favourites mode with an empty list.
        if (this.showFavTags && this.favTagIds.size() == 0) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        this.emptyText.setVisibility(visibility);
        // Only the adapters for the mode on screen are notified.
        if (this.showFavTags) {
            if (this.dismissAdapter != null) {
                this.dismissAdapter.notifyDataSetChanged();
            }

            if (this.favAdapter != null) {
                this.favAdapter.notifyDataSetChanged();
            }
        } else if (this.tagAdapter != null) {
            this.tagAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStop() {
        // Favorites are saved before super.onStop() runs, so changes made while visible are kept.
        this.saveFavTags();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // These undo the two registrations made in onCreate.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.switchReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.tagChangeReceiver);
        super.onDestroy();
    }

    /**
     * Passes the fragment to EntranceAC.showFragment; it does nothing when the fragment is
     * detached or the host is another activity.
     */
    void openFragment(Fragment fragment) {
        if (this.getActivity() != null) {
            if (this.getActivity() instanceof EntranceAC) {
                ((EntranceAC)this.getActivity()).showFragment(fragment);
            }

        }
    }

    /**
     * Maps a favourites row to a tag name: with favTagIds [7, 2], position 1 gives the name of tag
     * 2. An out-of-range position or tag index gives an empty string.
     */
    String getTagName(int position) {
        if (this.favTagIds.size() > position) {
            int tagIndex = this.favTagIds.get(position);
            if (SharedApplication.tagData.getTagCount() > tagIndex) {
                return SharedApplication.tagData.getTagName(tagIndex);
            }
        }

        return "";
    }

    /**
     * Restores the original long-click listener, binds dismissAdapter to the list and sets it as
     * the adapter, and shows the empty hint when there are no favourites.
     */
    void showFavTagList() {
        this.drawerList.setOnItemLongClickListener(this.longClickListener);
        this.dismissAdapter.setAbsListView(this.drawerList);
        this.drawerList.setAdapter(this.dismissAdapter);
        int visibility;
        if (this.favTagIds.size() == 0) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        this.emptyText.setVisibility(visibility);
    }

    /**
     * Shows every tag with its add buttons, hides the empty hint, and installs touch and
     * long-click listeners that consume nothing.
     */
    void showAllTagList() {
        this.emptyText.setVisibility(View.GONE);
        this.drawerList.setOnTouchListener(new NoOpTouchListener(this));
        this.drawerList.setOnItemLongClickListener(new FavLongClickListener(this));
        this.drawerList.setAdapter(this.tagAdapter);
    }

    /**
     * Rebuilds favTagIds from the site config's JSON array for the current website. With no config
     * or no array it stays empty, and optInt gives 0 for an entry that is not a number.
     */
    void loadFavTags() {
        this.favTagIds.clear();
        if (SharedApplication.getSiteConfig() != null) {
            JSONArray array = SharedApplication.getSiteConfig().getFavoriteTags(SharedApplication.getCurrentWebsite());
            if (array != null) {
                for(int i = 0; i < array.length(); ++i) {
                    this.favTagIds.add(array.optInt(i));
                }
            }
        }

    }

    /**
     * Writes favTagIds as a JSON array into the site config and saves it; nothing is written when
     * there is no config.
     */
    void saveFavTags() {
        JSONArray array = new JSONArray(this.favTagIds);
        if (SharedApplication.getSiteConfig() != null) {
            SharedApplication.getSiteConfig().setFavoriteTags(SharedApplication.getCurrentWebsite(), array);
            SharedApplication.getSiteConfig().save(this.getActivity());
        }

    }

    // called when favorite tag rows are swiped away
    @Override
    public void onDismiss(AbsListView listView, int[] positions) {
        // Each swiped position is removed from favAdapter only while it is still below favTagIds'
        // size.
        int count = positions.length;

        for(int i = 0; i < count; ++i) {
            int position = positions[i];
            if (this.favTagIds.size() > position) {
                this.favAdapter.remove(position);
            }
        }

    }
}
