/*
 * Robolectric tests of the app's start against a local content server: first import, version
 * reload, dated batch updates, failure notices and helper routines. launch builds EntranceAC from
 * the launcher intent, and settle from TestApp waits for asynchronous work. newProcess imitates a
 * process restart: it clears SharedApplication's statics and closes its database while keeping
 * preferences and files, and setUp calls it before every test. Tests that rewrite a gzipped server
 * file keep its old bytes and write them back in a finally block, so later tests see the original
 * data.
 */
package com.brabevik.imanga;

import static com.brabevik.imanga.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevik.imanganew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The start: SharedApplication, then EntranceAC from the launcher intent, against the local content server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Asks the package manager for the app's own launcher intent, the same intent a home screen
     * would send.
     */
    static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * setup() runs create, start and resume on the activity.
     */
    static EntranceAC launch() {
        return Robolectric.buildActivity(EntranceAC.class, launcher()).setup().get();
    }

    /**
     * Depth-first search of the view tree; it returns true at the first TextView whose text
     * contains the given text. Hidden views are searched too.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Resolves the string resource first, then searches the activity's whole window.
     */
    static boolean shows(EntranceAC activity, int text) {
        return shows(activity.getWindow().getDecorView(), activity.getString(text));
    }

    /**
     * Counts rows in the current site's Comic table.
     */
    static long comics() {
        return SharedApplication.getComicDao().count();
    }

    /** What a new process has when the app starts again: the app's statics empty, the last run's preferences and files kept. */
    static void newProcess() {
        // Each static is cleared so the next start rebuilds the site config, tags and DAO chain.
        SharedApplication.siteConfig = null;
        SharedApplication.tagData = null;
        SharedApplication.comicDao = null;
        SharedApplication.daoSession = null;
        SharedApplication.daoMaster = null;
        // The database is closed before its reference is dropped; on a first start nothing is open
        // yet, hence the null check.
        if (SharedApplication.writableDatabase != null) SharedApplication.writableDatabase.close();
        SharedApplication.writableDatabase = null;
    }

    /** Each test's first start is a new process too, not one holding the last test's statics. */
    @Before
    public void setUp() {
        newProcess();
    }

    @Test
    public void startImportsTheFirstSitesCatalogueAndSavesTheCountry() {
        EntranceAC activity = launch();
        // The done notice shows that the import finished.
        assertTrue(settle(() -> shows(activity, R.string.creat_db_done)));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("mangahere", SharedApplication.getCurrentWebsite());
        assertTrue(activity.getDatabasePath("mangahere-db").exists());
        assertEquals(4, comics()); // three mangas and the version marker row
        // The country code is saved asynchronously, so the test waits for it.
        assertTrue(settle(() -> "US".equals(prefs.getString("countryCode", ""))));
        // the server's note, once
        assertTrue(settle(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> shows(d.getWindow().getDecorView(), "Served by the local content server."))));
        // Note id "1" is stored so the note is shown only once.
        assertTrue(prefs.getStringSet("appNoteIds", null).contains("1"));
    }

    @Test
    public void aNewerCatalogueVersionInTheConfigReloadsTheCatalogueOnTheNextStart() throws Exception {
        EntranceAC first = launch();
        assertTrue(settle(() -> shows(first, R.string.creat_db_done)));
        // The site configuration file that the server hands out.
        File config = new File(TestApp.dataDir, "entry/AppEntrance_play7_1.gz");
        byte[] old = Files.readAllBytes(config.toPath());
        try {
            // The file is gunzipped to text, edited, then written back gzipped.
            String text = new String(new GZIPInputStream(new java.io.ByteArrayInputStream(old)).readAllBytes(), StandardCharsets.UTF_8);
            try (GZIPOutputStream out = new GZIPOutputStream(new java.io.FileOutputStream(config))) {
                // If the text lacked the exact string "version":"1.0", nothing would change and
                // the wait for version 2.0 below would time out.
                out.write(text.replace("\"version\":\"1.0\"", "\"version\":\"2.0\"").getBytes(StandardCharsets.UTF_8));
            }
            // Finishing the activity and clearing the statics before the second launch imitates a
            // real restart.
            first.finish();
            newProcess();
            EntranceAC second = launch();
            assertTrue(settle(() -> ((SharedApplication) second.getApplication()).getDbVersion() == 2.0f));
            // Reloading replaces the catalogue rather than adding to it, so the count stays at
            // four.
            assertEquals(4, comics());
        } finally {
            Files.write(config.toPath(), old);
        }
    }

    @Test
    public void theNextStartWithTheSameVersionAppliesTheDatedBatchFile() {
        EntranceAC first = launch();
        assertTrue(settle(() -> shows(first, R.string.creat_db_done)));
        first.finish();
        newProcess();
        // Same catalogue version as the first start, so this start applies a batch file instead of
        // a full reload.
        launch();
        // upd_1.gz carries a newer chapter of the site's first manga; the batch replaces its row
        assertTrue(settle(() -> SharedApplication.getComicDao().queryBuilder()
                .where(com.brabevik.greendao.ComicDao.Properties.Name.eq("Iron Garden")).list()
                .stream().anyMatch(c -> "Ch 4".equals(c.getLatest()))));
        // Applying the batch records a site update date.
        assertTrue(SharedApplication.getSiteConfig().getWebsiteUpdateDate("mangahere") > 0);
        // The replaced row keeps the count at four.
        assertEquals(4, comics());
    }

    @Test
    public void theSecondStartOpensTheChosenSitesCatalogueAndTags() throws Exception {
        EntranceAC first = launch();
        // one after the other: the notice leaves when the looper's clock runs on, and the tags may come after it
        assertTrue(settle(() -> shows(first, R.string.creat_db_done)));
        // At least two tags are needed because tag 1 is marked as a favourite below.
        assertTrue(settle(() -> SharedApplication.tagData.getTagCount() > 1));
        SharedApplication.getSiteConfig().setFavoriteTags("mangahere", new org.json.JSONArray("[1]"));
        // Saved to disk, because newProcess drops the in-memory config.
        SharedApplication.getSiteConfig().save(first);
        // commit writes synchronously, so the preference is stored before the restart.
        PreferenceManager.getDefaultSharedPreferences(first).edit().putBoolean("showFavTags", true).commit();
        first.finish();
        newProcess();
        EntranceAC second = launch();
        assertTrue(settle(() -> SharedApplication.getSiteConfig().getWebsiteUpdateDate("mangahere") > 0));
        DisplayHelper content = (DisplayHelper) second.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // With favourite tags shown, the content screen opens the link of recommended tag 0.
        assertEquals(SharedApplication.tagData.getRecommendTagLink(0), content.currentLink);
        assertTrue(settle(() -> content.getMangaCount() > 0));
        android.widget.ListView left = ((NavigationDrawerFragment) second.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).drawerList;
        // Six fixed rows plus one per recommended tag.
        assertEquals(6 + SharedApplication.tagData.getRecommendCount(), left.getAdapter().getCount());
        android.widget.ListView right = ((TagDrawerFragment) second.getSupportFragmentManager().findFragmentById(R.id.secondary_menu_frame)).drawerList;
        View row = right.getAdapter().getView(0, null, right);
        // The right drawer's first row is the favourite, tag 1.
        assertEquals(SharedApplication.tagData.getTagName(1), ((TextView) row.findViewById(R.id.rightItemTitle)).getText().toString());
        assertEquals(4, comics());
    }

    @Test
    public void aCatalogueCutShortShowsTheFailureNoticeAndSavesNoVersion() throws Exception {
        File index = new File(TestApp.dataDir, "mangahere/index.gz");
        byte[] old = Files.readAllBytes(index.toPath());
        try {
            String text = new String(new GZIPInputStream(new java.io.ByteArrayInputStream(old)).readAllBytes(), StandardCharsets.UTF_8);
            try (GZIPOutputStream out = new GZIPOutputStream(new java.io.FileOutputStream(index))) {
                // Keeps only the first half of the characters, e.g. 1000 of 2000, so the catalogue
                // text breaks off partway.
                out.write(text.substring(0, text.length() / 2).getBytes(StandardCharsets.UTF_8));
            }
            EntranceAC activity = launch();
            assertTrue(settle(() -> shows(activity, R.string.creat_db_fail)));
            assertFalse(shows(activity, R.string.creat_db_done));
            // -1 means no catalogue version was saved; delta 0 demands an exact match.
            assertEquals(-1f, ((SharedApplication) activity.getApplication()).getDbVersion(), 0f);
        } finally {
            Files.write(index.toPath(), old);
        }
    }

    /** The app pointed at a port where no server listens. */
    public static class ServerDownApp extends TestApp {
        @Override
        String base() {
            // Port 0 makes the system pick a free port; the socket closes when the try block ends,
            // so nothing listens on the returned address.
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                return "http://127.0.0.1:" + socket.getLocalPort();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    @Config(application = ServerDownApp.class)
    public void withTheServerDownTheMainScreenShowsTheFailureNotice() {
        EntranceAC activity = launch();
        assertTrue(settle(() -> shows(activity, R.string.creat_db_fail)));
        // The main screen still gets its content fragment when the import fails.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
    }

    @Test
    public void theBatchFileNumberCountsTheDaysSinceTheSitesUpdateUpToForty() {
        // The application object, on which the batch file URL is built.
        SharedApplication app = (SharedApplication) RuntimeEnvironment.getApplication();
        EntranceAC activity = launch();
        assertTrue(settle(() -> shows(activity, R.string.creat_db_done)));
        String base = SharedApplication.getSiteConfig().getUpdateLinkBase("mangahere");
        long day = 24L * 60 * 60 * 1000;
        // Three and a half days ago gives file 4, as the next assertion expects.
        SharedApplication.getSiteConfig().setWebsiteUpdateDate("mangahere", System.currentTimeMillis() - 3 * day - day / 2);
        assertEquals(base + "4.gz", app.buildDbDownloadUrl("mangahere"));
        // One hundred days is capped at file 40.
        SharedApplication.getSiteConfig().setWebsiteUpdateDate("mangahere", System.currentTimeMillis() - 100 * day);
        assertEquals(base + "40.gz", app.buildDbDownloadUrl("mangahere"));
        // An update date of 0 gives file 1.
        SharedApplication.getSiteConfig().setWebsiteUpdateDate("mangahere", 0);
        assertEquals(base + "1.gz", app.buildDbDownloadUrl("mangahere"));
        Locale locale = Locale.getDefault();
        try {
            // In this locale, number formatting could use non-ASCII digits; the URL must still end
            // in "1.gz".
            Locale.setDefault(Locale.forLanguageTag("ar-EG")); // a locale with its own digits
            assertEquals(base + "1.gz", app.buildDbDownloadUrl("mangahere"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void gzippedTextKeepsCharactersThatFallAcrossTwoReads() throws Exception {
        // 20000 characters give 60000 bytes; 32768 = 3 × 10922 + 2, so the first 32 KB read ends
        // two bytes into a character.
        String text = "漫画".repeat(20000); // three bytes each, so the 32 KB reads cut through characters
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // Decoding must join the bytes across reads, or the split characters would come out as
        // replacement characters.
        assertTrue(text.equals(com.brabevik.c.AdRemoval.gunzipToString(bytes.toByteArray())));
    }
}
