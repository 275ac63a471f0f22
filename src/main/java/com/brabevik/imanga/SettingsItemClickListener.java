/*
 * Handles a tap on a settings menu entry. The entry's title is matched case-insensitively against
 * localized strings, and the matching action runs: open a screen, share, send feedback, check for
 * an app update, open the website, or confirm a restore or upload. The dialog is closed first and
 * the drawer menu last.
 */
package com.brabevik.imanga;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.brabevik.imanganew.R;
import com.brabevik.imore.AActivity;
import com.brabevik.imore.ManhuaSSManagerAC;
import com.brabevik.imore.OverallStorageManager;
import com.brabevik.imore.Settings;
import com.brabevik.c.ThemeUtils;
import com.brabevik.c.UpdateHttpImpl;
import com.safedk.android.utils.Logger;

// settings menu item click callback
class SettingsItemClickListener implements DialogInterface.OnClickListener {
    final NavigationDrawerFragment fragment;
    /**
     * The clicked position indexes straight into this array, so its order must match the list
     * shown in the dialog.
     */
    final DrawerMenuItem[] items;

    SettingsItemClickListener(NavigationDrawerFragment fragment, DrawerMenuItem[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before matching, so it closes even when no entry matches.
        dialog.dismiss();
        // Actions are chosen by title, not by position. A title that matches none of the strings
        // only closes the dialog and the menu.
        String mt = items[which].title;
        if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.isetting))) {
            Intent intent = new Intent(fragment.getActivity(), Settings.class);
            startFromActivity(fragment.getActivity(), intent);
            // The transition override comes after the start call so that it applies to the screen
            // just started.
            fragment.getActivity().overridePendingTransition(R.anim.fade_scale_in, R.anim.ifade_out);
        } else if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.irate_app))) {
            String shareMessage = fragment.getResources().getString(R.string.share_app_msg);
            // The rate entry shares the app message as plain text rather than opening a store
            // page.
            ManhuaDetailAC.shareToApps(fragment.getActivity(), shareMessage, "text/plain", null);
        } else if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.ifeedback))) {
            NavigationDrawerFragment.sendFeedback(fragment.getResources().getString(R.string.ifeedback_title),
                    fragment.getActivity(), fragment.getActivity());
        } else if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.iabout))) {
            // The about, source and storage screens are started from the fragment rather than the
            // activity, and each gets the same fade-scale transition.
            startFromFragment(fragment, new Intent(fragment.getActivity(), AActivity.class));
            fragment.getActivity().overridePendingTransition(R.anim.fade_scale_in, R.anim.ifade_out);
        } else if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.manga_source))) {
            startFromFragment(fragment, new Intent(fragment.getActivity(), ManhuaSSManagerAC.class));
            fragment.getActivity().overridePendingTransition(R.anim.fade_scale_in, R.anim.ifade_out);
        } else if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.storage_management))) {
            startFromFragment(fragment, new Intent(fragment.getActivity(), OverallStorageManager.class));
            fragment.getActivity().overridePendingTransition(R.anim.fade_scale_in, R.anim.ifade_out);
        } else if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.check_update))) {
            // The update check fetches an update file from the app server. A thrown error is only
            // logged by SettingsUpdateErrorListener, and a reply with no newer version shows a
            // short toast through UpdateFailureHandler.
            new com.vector.update_app.UpdateAppManager
                    .Builder()
                    .setActivity(fragment.getActivity())
                    .setUpdateUrl(EntranceAC.serverFile("/AppUpdate/AppUpdate_reader5.txt"))
                    .handleException(new SettingsUpdateErrorListener(this))
                    .setHttpManager(new UpdateHttpImpl())
                    .build()
                    .checkNewApp(new UpdateFailureHandler(this));
        } else if (mt.equalsIgnoreCase("Website")) {
            // This entry matches the fixed English title "Website", not a resource string. It
            // opens the site config's website when the config exists and its address is non-empty;
            // otherwise it opens a fixed fallback address.
            if (SharedApplication.getSiteConfig() != null
                    && !TextUtils.isEmpty(SharedApplication.getSiteConfig().getWebsite())) {
                fragment.openUrl(SharedApplication.getSiteConfig().getWebsite());
            } else {
                fragment.openUrl("http://www.reader-app.example");
            }
        } else if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.restore_data))) {
            // Restore and upload only ask for confirmation here. The work starts in their
            // positive-button callbacks, and a tap outside the dialog cancels it.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getActivity())
                    .theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK
                            : com.afollestad.materialdialogs.Theme.LIGHT)
                    .title(R.string.restore_data)
                    .content(R.string.restore_data_msg)
                    .positiveText(fragment.getResources().getString(R.string.confirm))
                    .negativeText(fragment.getResources().getString(R.string.cancel))
                    .onPositive(new RestoreDataCallback(this))
                    .canceledOnTouchOutside(true)
                    .show();
        } else if (mt.equalsIgnoreCase(fragment.getResources().getString(R.string.upload_data))) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getActivity())
                    .theme(ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK
                            : com.afollestad.materialdialogs.Theme.LIGHT)
                    .title(R.string.upload_data)
                    .content(R.string.upload_data_msg)
                    .positiveText(fragment.getResources().getString(R.string.confirm))
                    .negativeText(fragment.getResources().getString(R.string.cancel))
                    .onPositive(new UploadDataCallback(this))
                    .canceledOnTouchOutside(true)
                    .show();
        }

        ((EntranceAC) fragment.getActivity()).closeMenu();
    }

    // logs the call and starts the activity if there is an intent
    public static void startFromActivity(FragmentActivity activity, Intent intent) {
        // The log line is written even for a null intent, which then starts nothing.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // logs the call and starts the activity from the fragment if there is an intent
    public static void startFromFragment(NavigationDrawerFragment fragment, Intent intent) {
        // Like startFromActivity, this logs before the null check.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/ex;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
