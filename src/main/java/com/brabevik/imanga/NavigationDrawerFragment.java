/*
 * Builds the drawer list through DrawerAdapter and maps each tapped position to a new fragment,
 * which EntranceAC.showFragment displays. Whether the recommended row exists depends on
 * recommendLink, so both the adapter and onItemClick read that field. A local "tagDataChanged"
 * broadcast reloads the link and redraws the list. The receiver for it is registered in onCreate
 * and unregistered in onDestroy, so it lives exactly as long as the fragment. The header shows the
 * Parse user, and the more button builds a fresh settings dialog on each tap.
 */
package com.brabevik.imanga;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabevik.imanganew.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.parse.ParseUser;


/**
 * The left drawer (also the settings list fragment): favourites, downloads, history and local
 * folders, the header, the recommended row when the site has a recommend link, then the site's
 * recommended tags; each row shows its screen in EntranceAC's content. Its "more" row opens the
 * settings list (DrawerMenuAdapter + SettingsItemClickListener).
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /** Rows 0-3 and the header at 4. */
    static int fixedItemCount = 5;
    String recommendLink;
    ParseUser currentUser;
    ListView drawerList;
    DrawerAdapter drawerAdapter;
    TextView accountName;
    BroadcastReceiver tagChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any view exists, so the adapter and onItemClick already see the link on
        // the first layout.
        loadRecommendLink();
        tagChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The link is reloaded before the adapter redraws, so the row count and the
                // position offsets in onItemClick match the new site.
                loadRecommendLink();
                drawerAdapter.notifyDataSetChanged();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(tagChangeReceiver, new IntentFilter("tagDataChanged"));
    }

    /** The current site's recommend catalogue link (config key recommendJlink), "" when it has none. */
    void loadRecommendLink() {
        // With no site config the link is "", which every check here treats as no recommended row.
        recommendLink = SharedApplication.getSiteConfig() != null ? SharedApplication.getSiteConfig().getRecommendLink(SharedApplication.getCurrentWebsite()) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_drawer, container, false);
        accountName = (TextView) view.findViewById(R.id.leftAccountName);
        accountName.setOnClickListener(new AccountHeaderClickListener(this));
        drawerList = (ListView) view.findViewById(R.id.leftDrawerList);
        drawerAdapter = new DrawerAdapter(this);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(this);
        view.findViewById(R.id.leftMoreButton).setOnClickListener(this);
        // Called only after accountName is assigned, because it writes into that view.
        refreshAccountInfo();
        return view;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(tagChangeReceiver);
        super.onDestroy();
    }

    /** Shows the signed-in user's name in the header. */
    void refreshAccountInfo() {
        currentUser = ParseUser.getCurrentUser();
        // With no signed-in user the header shows the not_logged_in text instead.
        accountName.setText(currentUser != null ? currentUser.getUsername() : getString(R.string.not_logged_in));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment target;
        if (position == 0) {
            target = new FavoriteFragment();
        } else if (position == 1) {
            target = new DownloadFragment();
        } else if (position == 2) {
            target = new HistoryFragment();
        } else if (position == 3) {
            target = new LocalReadFragment();
        } else if (position == fixedItemCount - 1) {
            return;
        } else if (position == fixedItemCount && !TextUtils.isEmpty(recommendLink)) {
            target = new RecommendFragment();
        } else {
            // Tag rows start after the fixed rows and the optional recommended row. For example,
            // position 7 gives 7 - 5 = 2, then 1 when a link exists; without a link it stays 2.
            int categoryIndex = position - fixedItemCount;
            if (!TextUtils.isEmpty(recommendLink)) {
                --categoryIndex;
            }
            target = new DisplayHelper();
            Bundle args = new Bundle();
            // The name and the link are read at the same index, so each tab gets a matching pair.
            args.putString("tagName", SharedApplication.tagData.getRecommendTagName(categoryIndex));
            args.putString("tJLink", SharedApplication.tagData.getRecommendTagLink(categoryIndex));
            target.setArguments(args);
        }
        ((EntranceAC) getActivity()).showFragment(target);
    }

    /** The "more" row: the settings list, in the order SettingsItemClickListener and the row-6 badge expect. */
    @Override
    public void onClick(View v) {
        DrawerMenuItem[] items = new DrawerMenuItem[]{
                menuItem(R.string.isetting, MaterialIcons.md_settings),
                menuItem(R.string.irate_app, MaterialIcons.md_share),
                menuItem(R.string.ifeedback, MaterialIcons.md_email),
                menuItem(R.string.iabout, MaterialIcons.md_info),
                menuItem(R.string.manga_source, MaterialIcons.md_public),
                menuItem(R.string.storage_management, MaterialIcons.md_storage),
                menuItem(R.string.check_update, MaterialIcons.md_system_update),
                new DrawerMenuItem(this, "Website", icon(MaterialIcons.md_language)),
                menuItem(R.string.restore_data, MaterialIcons.md_cloud_download),
                menuItem(R.string.upload_data, MaterialIcons.md_cloud_upload)};
        DrawerMenuAdapter adapter = new DrawerMenuAdapter(this, getActivity(), android.R.layout.select_dialog_item, android.R.id.text1, items, items);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.imore)
                .setAdapter(adapter, new SettingsItemClickListener(this, items))
                .show();
    }

    DrawerMenuItem menuItem(int title, MaterialIcons icon) {
        return new DrawerMenuItem(this, getString(title), icon(icon));
    }

    IconDrawable icon(MaterialIcons icon) {
        // Every menu icon shares this color and 24dp size, so the rows line up.
        return new IconDrawable(getActivity(), icon).colorRes(R.color.drawer_section_text).sizeDp(24);
    }

    /** Mails the feedback address with the given subject and the app's version. */
    static void sendFeedback(String title, Activity activity, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        try {
            // The version follows two blank lines, so the body starts empty for the user's text.
            // If the package info can't be read, the mail is still sent without a body.
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        activity.startActivity(intent);
    }

    void openUrl(String url) {
        // The system picks the handling app from the URL's scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
