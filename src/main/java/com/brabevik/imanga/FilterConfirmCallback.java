/*
 * Builds a comic database query from the chosen tags and the saved filter preferences, then runs
 * it. Each result is marked with the current website. The results go into the search activity's
 * list, while the history, keyword and bottom panels are hidden.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.view.View;

import com.brabevik.greendao.ComicDao;

import java.util.HashSet;
import java.util.List;

// filter confirm & processing
class FilterConfirmCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final SearchAc activity;
    final SharedPreferences preferences;
    final HashSet includedTags;
    final HashSet excludedTags;

    FilterConfirmCallback(SearchAc activity, SharedPreferences preferences, HashSet includedTags,
            HashSet excludedTags) {
        this.activity = activity;
        this.preferences = preferences;
        this.includedTags = includedTags;
        this.excludedTags = excludedTags;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        boolean byName = preferences.getBoolean("filterByName", false);
        // For byStatus, 0 means any status, 1 keeps only comics whose IsOn is 1, and 2 keeps only
        // those whose IsOn is 0. Any other value adds no condition.
        int byStatus = preferences.getInt("filterByStatus", 0);

        String website = SharedApplication.getCurrentWebsite();

        de.greenrobot.dao.query.QueryBuilder query = SharedApplication.getComicDao().queryBuilder();

        // Each included tag adds a LIKE "%tag%" test on Rating. Separate where calls are joined
        // with AND, so a comic must contain every included tag as a substring: with tags "a" and
        // "b", the rating "ab" passes and "a" does not.
        for (String tag : (HashSet<String>) includedTags) {
            query.where(ComicDao.Properties.Rating.like("%" + tag + "%"));
        }
        for (String tag : (HashSet<String>) excludedTags) {
            // A raw property condition supplies NOT LIKE, with the pattern bound as a parameter. A
            // comic whose rating contains any excluded tag is dropped.
            query.where(new de.greenrobot.dao.query.WhereCondition.PropertyCondition(ComicDao.Properties.Rating, " NOT LIKE ?", "%" + tag + "%"));
        }
        if (byStatus == 1) {
            query.where(ComicDao.Properties.IsOn.eq(1));
        } else if (byStatus == 2) {
            query.where(ComicDao.Properties.IsOn.eq(0));
        }

        if (byName) {
            query.orderAsc(ComicDao.Properties.Name);
        } else {
            query.orderDesc(ComicDao.Properties.Rn);
        }

        // The query order is kept; each result is marked with the current website.
        List uniquePaths = query.list();

        SearchAc.setSource(uniquePaths, website);
        activity.results = uniquePaths;
        // The note view is shown only when the query returned nothing.
        if (activity.results.size() > 0) {
            activity.noteTextView.setVisibility(View.GONE);
        } else {
            activity.noteTextView.setVisibility(View.VISIBLE);
        }
        activity.resultList.setAdapter(activity.resultAdapter);
        activity.historyLayout.setVisibility(View.GONE);
        activity.keywordsFlow.setVisibility(View.GONE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.resultList.setVisibility(View.VISIBLE);
        activity.searchView.clearFocus();
    }
}
