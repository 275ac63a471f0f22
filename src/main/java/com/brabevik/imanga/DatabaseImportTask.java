/*
 * Unzips a gzipped payload to text and parses it into a manga name list. A non-empty list first
 * triggers the favorite-update notice. When a site name is set, the comics are then saved into
 * that site's own database and the site's update time is recorded.
 */
package com.brabevik.imanga;

import android.database.sqlite.SQLiteDatabase;

import com.brabevik.data.MangaNameList;
import com.brabevik.greendao.ComicDao;
import com.brabevik.greendao.DaoMaster;
import com.brabevik.greendao.UpgradeHelper;
import com.brabevik.c.AdRemoval;

/**
 * Import task
 */
class DatabaseImportTask implements Runnable {
    final OtherSiteRefreshCallback callback;
    final byte[] data;

    DatabaseImportTask(OtherSiteRefreshCallback callback, byte[] data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        String gzContent = AdRemoval.gunzipToString(data);
        MangaNameList mangaNames = new MangaNameList(gzContent);

        // An empty list stops here: no notice, no database write, and the site's update date stays
        // as it was.
        if (!mangaNames.isEmpty()) {
            callback.application.notifyFavoriteUpdates(mangaNames, callback.siteName);

            if (callback.siteName != null && callback.siteName.length() > 0) {
                // Each site has its own database file, named after the site plus "-db", so a null
                // or empty site name skips the save and the date update.
                SQLiteDatabase db_ = new UpgradeHelper(callback.application.getApplicationContext(),
                        callback.siteName + "-db", null).getWritableDatabase();

                ComicDao da_ = new DaoMaster(db_).newSession().getComicDao();

                callback.application.saveComicsFromJson(mangaNames, da_);

                SharedApplication.siteConfig.setWebsiteUpdateDate(callback.siteName, System.currentTimeMillis());
            }
        }
    }
}
