package com.brabevik.imanga;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabevik.data.MangaNameList;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.SavedItem;

import java.util.List;

// Marks the site's favorites that have a newer chapter and tells the user about them
class FavoriteUpdateNotifyRunnable implements Runnable {
    final SharedApplication application;
    final String siteName;
    final MangaNameList mangaList;

    FavoriteUpdateNotifyRunnable(SharedApplication application, String siteName, MangaNameList mangaList) {
        this.application = application;
        this.siteName = siteName;
        this.mangaList = mangaList;
    }

    @Override
    public void run() {
        // message stays null unless some item changed; that alone gates the persist, the broadcast
        // and the notification.
        String message = null;
        List<SavedItem> items = FavoriteManager.getItems();
        for (SavedItem item : items) {
            // Only favorites of this site (their tag holds the site name) are checked.
            if (item.getTag().equals(siteName)) {
                String latestChapter = mangaList.getLatestFor(item.getTitle());
                // A changed item takes the new value and is marked selected. The summary reads
                // like "site: A x, B y".
                if (SharedApplication.isDifferentTitle(item.getLastChapter(), latestChapter)) {
                    item.setLastChapter(latestChapter);
                    item.setSelected(true);
                    String entry = item.getTitle() + " " + latestChapter;
                    if (message == null) {
                        message = siteName + ": " + entry;
                    } else {
                        message += ", " + entry;
                    }
                }
            }
        }

        if (message != null) {

            // update saved file
            FavoriteManager.persist();

            // force refresh
            Intent intent = new Intent("updateMyManga");
            LocalBroadcastManager.getInstance(application.getApplicationContext()).sendBroadcast(intent);

            // The notification is skipped while the favorites screen is resumed, but the broadcast
            // above is still sent.
            if (!FavoriteFragment.isResumed) {
                application.showUpdateNotification(message);
            }
        }
    }
}
