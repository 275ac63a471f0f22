package com.brabevik.imanga;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabevik.data.MangaNameList;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.SavedItem;

import java.util.List;

//update tag comics
class TagsNotifyRunnable implements Runnable {
    final SharedApplication application;
    final String tagName;
    final MangaNameList checker;

    TagsNotifyRunnable(SharedApplication application, String tagName, MangaNameList checker) {
        this.application = application;
        this.tagName = tagName;
        this.checker = checker;
    }

    @Override
    public void run() {
        // message stays null unless some item changed; that alone gates the persist, the broadcast
        // and the notification.
        String message = null;
        List<SavedItem> items = FavoriteManager.getItems();
        for (SavedItem item : items) {
            // Only items whose tag equals this name are checked.
            if (item.getTag().equals(tagName)) {
                String latestChapter = checker.getLatestFor(item.getTitle());
                // A changed item takes the new value and is marked selected. The summary reads
                // like "Tag: A x, B y".
                if (SharedApplication.isDifferentTitle(item.getLastChapter(), latestChapter)) {
                    item.setLastChapter(latestChapter);
                    item.setSelected(true);
                    String entry = item.getTitle() + " " + latestChapter;
                    if (message == null) {
                        message = tagName + ": " + entry;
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
