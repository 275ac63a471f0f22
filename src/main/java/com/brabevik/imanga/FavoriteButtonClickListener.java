/*
 * Toggles the current manga in the favorites. With no favorite item, it builds a SavedItem from
 * the loaded detail and adds it. Otherwise it removes the entry keyed by manga name and website.
 * The static favoriteItem follows each change, and both buttons are redrawn.
 */
package com.brabevik.imanga;

import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.SavedItem;

class FavoriteButtonClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;
    final BootstrapButton primaryButton;
    final BootstrapButton secondaryButton;

    FavoriteButtonClickListener(ManhuaDetailAC ac, BootstrapButton pb, BootstrapButton sb) {
        activity = ac;
        primaryButton = pb;
        secondaryButton = sb;
    }

    @Override
    public void onClick(View v) {

        // Taps are ignored while the reader is being opened.
        if (activity.isOpeningReader) return;
        // A null favoriteItem means the manga is not saved; a detail that is not loaded, or has no
        // chapters, adds nothing.
        if (ManhuaDetailAC.favoriteItem == null) {
            if (ManhuaDetailAC.currentManga != null && !ManhuaDetailAC.currentManga.isEmpty()) {
                // The first (newest) chapter's name is stored with the item, so the detail needs at
                // least one chapter.
                SavedItem item = new SavedItem(activity.mangaName, ManhuaDetailAC.currentManga.author, activity.cover, ManhuaDetailAC.currentManga.getChapterName(0), activity.detailLink, ManhuaDetailAC.currentManga.rating, ManhuaDetailAC.currentManga.ratingCount, ManhuaDetailAC.currentManga.enabled, activity.website);
                FavoriteManager.add(item);
                ManhuaDetailAC.favoriteItem = item;
            }
        } else {
            FavoriteManager.removeByKey(activity.mangaName, activity.website);
            ManhuaDetailAC.favoriteItem = null;
        }
        // This runs in every case, so the buttons match the current state even when nothing was
        // added.
        activity.updateFavoriteButton(primaryButton, secondaryButton);
    }
}
