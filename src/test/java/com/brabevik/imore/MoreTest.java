/*
 * Robolectric tests for the app's More screens: the settings page, moving the download folder, the
 * storage overview with its per-source detail and delete actions, the source manager, the about
 * links and FileStorage's backup. Files are written as zero-filled blobs of a chosen size under
 * the storage path, so the sizes the screens show can be checked exactly, for example 1 MB as
 * 1.00MB. Background work is awaited with settle, which polls TestApp.settle and fails the test on
 * timeout, while dialogs are driven by clicking their buttons and then idling the main looper.
 * Tests that need a site's catalogue first start EntranceAC and wait until the comic database has
 * rows.
 */
package com.brabevik.imore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.data.MangaNameList;
import com.brabevik.download.DownloadManager;
import com.brabevik.download.FileStorage;
import com.brabevik.download.MangaDownload;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.HistoryFragment;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanga.TestApp;
import com.brabevik.imanganew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Settings, storage, the source manager, about and the pro dialog. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Binary megabytes: write(file, MB) shows as 1.00MB in the storage screens.
     */
    static final int MB = 1024 * 1024;

    static void settle(BooleanSupplier done) {
        // Wrapping the call in assertTrue makes the 30 second timeout fail the test instead of
        // returning a quiet false.
        assertTrue(TestApp.settle(done));
    }

    static void idle() {
        // Runs the main looper's pending work without advancing its clock, so delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes the parent folders, then writes that many zero bytes, replacing any file already
     * there.
     */
    static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    static Settings settings() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // PreferencesInit runs 100 ms later
        return settings;
    }

    /**
     * Clicks the positive button of the latest dialog and lets its handler run; the cast fails if
     * that dialog is not a MaterialDialog.
     */
    static void clickPositive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void settingsWriteTheirKeysAndThemeModeDarkIsAppliedAgainAfterARestart() {
        Settings settings = settings();
        ((ListPreference) settings.pageCutPreference).setValue("force");
        // Choosing force updates the summary to the force-cut text straight away.
        assertEquals(settings.getString(R.string.force_cut_two_page), settings.pageCutPreference.getSummary().toString());
        ((androidx.preference.CheckBoxPreference) settings.pageCutPreference.getPreferenceManager().findPreference("switchToBanner")).setChecked(true);
        // Checking switchToBanner sets the reader's static flag at once.
        assertTrue(com.brabevik.ireader.MangaReader.switchToBanner);
        idle();
        ((ListPreference) settings.themePreference).setValue("dark");
        idle();
        assertEquals("Dark", settings.themePreference.getSummary().toString());
        // Choosing dark applies night mode to the whole app immediately.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Night mode is reset, then the application's onCreate runs again to show that the stored
        // theme is read back and applied at start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void firstLaunchHistoryStartsOnHistory() {
        Settings settings = settings();
        // Index 3 of first_launch_value is the history choice, whose summary reads History.
        String[] values = settings.getResources().getStringArray(R.array.first_launch_value);
        ((ListPreference) settings.firstLaunchPreference).setValue(values[3]);
        assertEquals("History", settings.firstLaunchPreference.getSummary().toString());
        // A new EntranceAC must then open with HistoryFragment in content_frame.
        EntranceAC start = Robolectric.buildActivity(EntranceAC.class).setup().get();
        assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HistoryFragment);
    }

    @Test
    public void movingTheDownloadFolderMovesItsFiles() throws Exception {
        Settings settings = settings();
        // The current download folder gets one 1000-byte image to be moved.
        File old = new File(FileStorage.getStoragePath(settings));
        write(new File(old, "mangahere/Iron Garden/1.jpg"), 1000);
        File chosen = new File(settings.getFilesDir(), "card");
        chosen.mkdirs();
        // Registering free space for the chosen folder lets it pass the space check that the full
        // folder in the next test fails.
        ShadowStatFs.registerStats(chosen, 100000, 100000, 100000);

        // The first click shows a tip, and its positive button leads on to the folder picker.
        settings.onPreferenceClick(settings.storagePathPreference);
        clickPositive(); // the tip: change
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The picker is an external file manager started for a result; its answer is fed back
        // below as folderPath.
        assertEquals("com.amaze.filemanager.activities.MainActivity", picker.getComponent().getClassName());
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("folderPath", chosen.getPath()));
        idle();
        // mangabird is appended to the chosen folder, and both the stored storagePath and the
        // summary show that path.
        String moved = chosen.getPath() + "/mangabird";
        assertEquals(moved, PreferenceManager.getDefaultSharedPreferences(settings).getString("storagePath", null));
        assertEquals(moved, settings.storagePathPreference.getSummary().toString());
        clickPositive(); // move the downloads
        // The move runs off the main thread, so the toast naming the old and new paths is polled
        // for.
        settle(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(settings.getString(R.string.moved_to_new_path, old.getPath(), moved)));
        assertTrue(new File(moved, "mangahere/Iron Garden/1.jpg").exists());
        // The source folder must be gone from the old place once the move has finished.
        assertFalse(new File(old, "mangahere").exists());
    }

    @Test
    public void aFullOrUnwritableFolderIsRefusedAndNotShowAgainSkipsTheTip() throws Exception {
        Settings settings = settings();
        String before = FileStorage.getStoragePath(settings);
        File small = new File(settings.getFilesDir(), "small");
        small.mkdirs();
        ShadowStatFs.registerStats(small, 1000, 1000, 1000); // 4 MB free
        settings.onPreferenceClick(settings.storagePathPreference);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The tip's negative button stores choseStorageTipShown and still opens the picker.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("choseStorageTipShown", false));
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("folderPath", small.getPath()));
        // The folder with too little space is refused with the storage-full toast.
        assertEquals(settings.getString(R.string.chosen_storage_full), ShadowToast.getTextOfLatestToast());

        settings.onPreferenceClick(settings.storagePathPreference); // no tip now: the picker opens at once
        picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A folder that can't be written is refused as well, and the stored path keeps its earlier
        // value.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("folderPath", "/proc/none"));
        assertEquals(settings.getString(R.string.not_writtable_storage, settings.getPackageName()), ShadowToast.getTextOfLatestToast());
        assertEquals(before, FileStorage.getStoragePath(settings));
    }

    /** The rows of the overview as "name size", after the list header. */
    static String row(OverallStorageManager osm, int position) {
        // position is an adapter row; the ListView's own positions are one higher because of its
        // header.
        View view = osm.adapter.getView(position, null, osm.listView);
        return ((TextView) view.findViewById(R.id.storageTV)).getText() + " " + ((TextView) view.findViewById(R.id.sizeTV)).getText();
    }

    static OverallStorageManager overview() {
        OverallStorageManager osm = Robolectric.buildActivity(OverallStorageManager.class).setup().get();
        // The sizes are counted in the background, and the adapter is set only once they are
        // ready.
        settle(() -> osm.listView.getAdapter() != null);
        return osm;
    }

    static int rowOf(String site) {
        // sizeItems is static and filled by the overview; the loop returns i + 1 because adapter
        // row 0 comes before the first source, and -1 when the site has no row.
        for (int i = 0; i < OverallStorageManager.sizeItems.size(); i++) {
            if (site.equals(OverallStorageManager.sizeItems.get(i).get("SizeWebsiteName"))) return i + 1;
        }
        return -1;
    }

    @Test
    public void overviewShowsEachSourcesSizeAndDeletesOneRow() throws Exception {
        File root = new File(FileStorage.getStoragePath(app()));
        write(new File(root, "siteA/Manga One/1.jpg"), MB);
        write(new File(root, "siteB/Manga Two/1.jpg"), 2 * MB);
        OverallStorageManager osm = overview();
        // The 1 MB and 2 MB files show as 1.00MB and 2.00MB, and the header totals them as 3.00MB.
        assertEquals("siteA 1.00MB", row(osm, rowOf("siteA")));
        assertEquals("siteB 2.00MB", row(osm, rowOf("siteB")));
        assertTrue(((TextView) osm.headerView.findViewById(R.id.storageOverallTV)).getText().toString().contains("3.00MB"));

        osm.listView.performItemClick(null, rowOf("siteA") + 1, 0); // the list header comes first
        // Confirming removes the source's manga folders; the row reads 0.00MB once the sizes are
        // counted again.
        clickPositive();
        settle(() -> row(osm, rowOf("siteA")).equals("siteA 0.00MB"));
        assertFalse(new File(root, "siteA/Manga One").exists());
        assertEquals("siteB 2.00MB", row(osm, rowOf("siteB")));

        // the index row (the last one) empties the index folder
        write(new File(FileStorage.getIndexDir(app()), "index.gz"), MB);
        // A new overview is built so the sizes are counted again with the index file in place.
        OverallStorageManager again = overview();
        int index = again.adapter.getCount() - 1;
        assertTrue(row(again, index).endsWith("1.00MB"));
        // As above, the click position adds one for the list header.
        again.listView.performItemClick(null, index + 1, 0);
        clickPositive();
        settle(() -> row(again, index).endsWith(" 0.00MB"));
        assertFalse(new File(FileStorage.getIndexDir(app()), "index.gz").exists());
    }

    /**
     * Selects the Delete item, found by its title, then picks a row of the list dialog it opens:
     * row 0 clears the cache, row 1 deletes all images.
     */
    static void deleteMenu(OverallStorageManager osm, int item) {
        Menu menu = shadowOf(osm).getOptionsMenu();
        MenuItem delete = null;
        for (int i = 0; i < menu.size(); i++) {
            if (osm.getString(R.string.delete).equals(menu.getItem(i).getTitle().toString())) delete = menu.getItem(i);
        }
        osm.onOptionsItemSelected(delete);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, item, item);
        idle();
    }

    @Test
    public void clearCacheKeepsDownloadedMangasAndDeleteAllImagesEmptiesEveryRow() throws Exception {
        File root = new File(FileStorage.getStoragePath(app()));
        write(new File(root, "siteA/Kept/1.jpg"), MB);
        write(new File(root, "siteA/Cached/1.jpg"), MB);
        write(new File(root, "siteB/Other/1.jpg"), MB);
        // Registering Kept as a siteA download marks it as the manga to keep when the cache is
        // cleared.
        DownloadManager.addDownload(new MangaDownload("Kept", "", "", "", "", "", "", false, "siteA"));
        OverallStorageManager osm = overview();
        deleteMenu(osm, 0); // delete_all_cache
        settle(() -> !new File(root, "siteA/Cached").exists());
        // siteA drops from 2 MB to Kept's 1 MB once the Cached folder is removed.
        settle(() -> row(osm, rowOf("siteA")).equals("siteA 1.00MB"));
        assertTrue(new File(root, "siteA/Kept/1.jpg").exists());

        deleteMenu(osm, 1); // delete_all_images
        // Deleting all images removes both source folders, every row from 1 to sizeItems.size()
        // reads 0.00MB, and the download list is emptied.
        settle(() -> !new File(root, "siteA").exists() && !new File(root, "siteB").exists());
        settle(() -> row(osm, 1).endsWith(" 0.00MB") && row(osm, OverallStorageManager.sizeItems.size()).endsWith(" 0.00MB"));
        assertEquals(0, DownloadManager.getDownloads().size());
    }

    @Test
    public void perSourceStorageShowsEachMangaAndDeletesOne() throws Exception {
        File root = new File(FileStorage.getStoragePath(app()));
        write(new File(root, "siteA/Manga One/1.jpg"), MB);
        OverallStorageManager osm = overview();
        // The size area of siteA's row opens that source's detail screen.
        View row = osm.adapter.getView(rowOf("siteA"), null, osm.listView);
        row.findViewById(R.id.sizeLL).performClick();
        Intent detail = shadowOf(osm).getNextStartedActivity();
        // Built from the overview's intent, the detail activity lists siteA's mangas.
        SourceStorageManagerAC source = Robolectric.buildActivity(SourceStorageManagerAC.class, detail).setup().get();
        ListView list = source.getListView();
        View manga = list.getAdapter().getView(0, null, list);
        assertEquals("Manga One", ((TextView) manga.findViewById(R.id.sizeMangaNameTV)).getText().toString());
        assertEquals("1.00MB", ((TextView) manga.findViewById(R.id.sizeMangaTv)).getText().toString());
        list.performItemClick(null, 0, 0);
        clickPositive();
        // The delete finishes off the main thread, and the delete_done toast marks its end; after
        // it the row reads 0.00MB.
        settle(() -> source.getString(R.string.delete_done).equals(ShadowToast.getTextOfLatestToast()));
        manga = list.getAdapter().getView(0, null, list);
        assertEquals("0.00MB", ((TextView) manga.findViewById(R.id.sizeMangaTv)).getText().toString());
        assertFalse(new File(root, "siteA/Manga One/1.jpg").exists());
    }

    static EntranceAC start() {
        EntranceAC main = Robolectric.buildActivity(EntranceAC.class).setup().get();
        // The catalogue counts as imported once the tag data is set and the comic database holds
        // rows.
        settle(() -> SharedApplication.tagData != null && SharedApplication.getComicDao() != null
                && SharedApplication.getComicDao().count() > 0);
        return main;
    }

    /** The source manager's row: 0 English, 1 mangahere, 2 mangademo, 3 Chinese, 4 dmzj, 5 manhuademo (locked). */
    static View sourceRow(ManhuaSSManagerAC ssm, int position) {
        ListView list = ssm.getSourceListView();
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void switchingToAnotherSiteImportsItsCatalogueAndShowsItsTags() {
        EntranceAC main = start();
        ManhuaSSManagerAC ssm = Robolectric.buildActivity(ManhuaSSManagerAC.class).setup().get();
        // Position 1 is mangahere, the current source at start.
        assertEquals(1, ssm.checkedPosition);
        // Checking dmzj's box switches the site: its catalogue is imported, its tags replace the
        // old ones and a toast names it.
        sourceRow(ssm, 4).findViewById(R.id.sourceCheckBox).performClick();
        settle(() -> "dmzj".equals(SharedApplication.getCurrentWebsite()) && SharedApplication.getComicDao().count() > 0
                && SharedApplication.tagData.getTagName(0).equals("动作"));
        settle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("dmzj"));
        assertEquals(4, ssm.checkedPosition);
        ListView tags = main.findViewById(R.id.rightDrawerList);
        // The drawer of the main activity started earlier must be refreshed to the new tag count.
        assertEquals(SharedApplication.tagData.getTagCount(), tags.getAdapter().getCount());
    }

    @Test
    public void filteringASourceAndSeeingWhichHaveData() {
        start();
        ManhuaSSManagerAC ssm = Robolectric.buildActivity(ManhuaSSManagerAC.class).setup().get();
        // sourcesWithData fills in the background; mangahere has data there and dmzj has none.
        settle(() -> ssm.sourcesWithData.contains("mangahere"));
        assertFalse(ssm.sourcesWithData.contains("dmzj"));
        // Checking a non-current source's box adds it to the filterSoucesSet preference instead of
        // switching to it.
        sourceRow(ssm, 2).findViewById(R.id.sourceCheckBox).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ssm).getStringSet("filterSoucesSet", null).contains("mangademo"));
        // Rebinding row 2 into the checked row's view shows that the checkbox is set from the
        // data, not kept from the reused view.
        View recycled = sourceRow(ssm, 1); // the current source's row, checked
        View filtered = ssm.getSourceListView().getAdapter().getView(2, recycled, ssm.getSourceListView());
        assertFalse(((android.widget.CheckBox) filtered.findViewById(R.id.sourceCheckBox)).isChecked());
        assertEquals("mangahere", SharedApplication.getCurrentWebsite());

        // deleting a source's data empties its catalogue
        View current = sourceRow(ssm, 1);
        // Expanding the row reveals its delete action; confirming it drops mangahere from
        // sourcesWithData and empties the comic database.
        current.findViewById(R.id.exposeIndicator).performClick();
        current.findViewById(R.id.deleteSouce).performClick();
        clickPositive();
        assertFalse(ssm.sourcesWithData.contains("mangahere"));
        assertEquals(0, SharedApplication.getComicDao().count());
    }

    @Test
    public void aLockedSourceOpensTheProDialogAndStaysLocked() {
        start();
        ManhuaSSManagerAC ssm = Robolectric.buildActivity(ManhuaSSManagerAC.class).setup().get();
        View locked = sourceRow(ssm, 5);
        // On a locked row the delete view opens the dialog tagged "pro version".
        locked.findViewById(R.id.deleteSouce).performClick();
        idle();
        DialogFragment pro = (DialogFragment) ssm.getSupportFragmentManager().findFragmentByTag("pro version");
        assertNotNull(pro);
        ((AlertDialog) pro.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Buying without a purchase shows the not-purchased toast, stores no isProVersion key and
        // leaves the source locked.
        idle();
        assertEquals(ssm.getString(R.string.pro_not_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ssm).contains("isProVersion"));
        assertTrue(SharedApplication.getSiteConfig().isLocked(1, 1));
        // Checking the locked source shows a toast with its price and keeps mangahere as the
        // current site.
        locked.findViewById(R.id.sourceCheckBox).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("$4.99"));
        assertEquals("mangahere", SharedApplication.getCurrentWebsite());
    }

    @Test
    public void aboutOpensItsTwoLinks() {
        // Each of the two links opens an ACTION_VIEW intent carrying its address.
        AActivity about = Robolectric.buildActivity(AActivity.class).setup().get();
        about.findViewById(R.id.aboutFacebook).performClick();
        Intent facebook = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/readerhome", facebook.getDataString());
        about.findViewById(R.id.aboutWebsite).performClick();
        assertEquals("http://www.readerhome.example", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBackupCopiesTheSavedListsAndWithoutACardTheStorageIsInternal() throws Exception {
        // With the card mounted and no downloads file, the backup must still copy the favourites
        // file into the backup folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(FileStorage.getDownloadsPath(app())).delete(); // no download saved yet
        write(new File(FileStorage.getFavoritesPath(app())), 10);
        FileStorage.backupToExternal(app());
        assertTrue(new File(FileStorage.getBackupDir(app()), "favComics.dat").exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // A context with no external files folder acts as a device without a card; the storage
        // folder then falls back to mangabird under the internal files folder.
        Context noCard = new ContextWrapper(app()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        assertEquals(new File(app().getFilesDir(), "mangabird").getPath(), FileStorage.getStorageDir(noCard));
    }

    @Test
    public void aCatalogueThatIsNoListHasNoNames() {
        // Input that holds no list yields an empty name list and a null latest entry rather than
        // an exception.
        assertTrue(new MangaNameList("{}").getNames().isEmpty());
        assertNull(new MangaNameList("").getLatestFor("Iron Garden"));
    }
}
