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
    final String animeName;
    final MangaNameList checker;

    TagsNotifyRunnable(SharedApplication application, String s, MangaNameList checkerUpd) {
        this.application = application;
        animeName = s;
        checker = checkerUpd;
    }

    @Override
    public void run() {
        // message stays null unless some item changed; that alone gates the persist, the broadcast
        // and the notification.
        String message = null;
        List<SavedItem> items = FavoriteManager.getItems();
        for (SavedItem item : items) {
            // Only items whose tag equals this name are checked.
            if (item.getTag().equals(animeName)) {
                String checkerCover = checker.getLatestFor(item.getTitle());
                // A changed item takes the new value and is marked selected. The summary reads
                // like "Tag: A x, B y".
                if (SharedApplication.isDifferentTitle(item.getLastChapter(), checkerCover)) {
                    item.setLastChapter(checkerCover);
                    item.setSelected(true);
                    String lstTitle = item.getTitle() + " " + checkerCover;
                    if (message == null) {
                        message = animeName + ": " + lstTitle;
                    } else {
                        message += ", " + lstTitle;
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
