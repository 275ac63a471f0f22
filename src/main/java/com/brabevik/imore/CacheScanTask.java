/*
 * Finds which configured sites already hold stored comics and hands the result to the activity.
 * Each non-empty site name opens that site's own database, and the site joins the set when its
 * comic table has at least one row. A locked database leaves its site out. The finished set
 * replaces the activity's sourcesWithData, and an AdapterRefreshTask is posted to the main looper
 * so the list recolors its titles there.
 */
package com.brabevik.imore;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Handler;

import com.brabevik.greendao.DaoMaster;
import com.brabevik.greendao.DaoSession;
import com.brabevik.greendao.UpgradeHelper;
import com.brabevik.imanga.SharedApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class CacheScanTask implements Runnable {
    final ManhuaSSManagerAC activity;

    CacheScanTask(ManhuaSSManagerAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<String> websiteList = SharedApplication.getSiteConfig().getWebsiteNames();
        final Set<String> existingSiteList = new HashSet<>();
        for (String name : websiteList) {
            if (name != null && name.length() > 0) {
                // The database name is the site name plus "-db", so a site named "abc" opens
                // "abc-db".
                final UpgradeHelper helper = new UpgradeHelper(activity, name + "-db", null);
                try {
                    final SQLiteDatabase db = helper.getWritableDatabase();
                    final DaoMaster daoMaster = new DaoMaster(db);
                    final DaoSession daoSession = daoMaster.newSession();
                    if (daoSession.getComicDao().count() > 0) {
                        existingSiteList.add(name);
                    }
                } catch (SQLiteDatabaseLockedException e) {
                    //database locked;
                }
            }
        }
        activity.sourcesWithData = existingSiteList;
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new AdapterRefreshTask(this));
    }
}
