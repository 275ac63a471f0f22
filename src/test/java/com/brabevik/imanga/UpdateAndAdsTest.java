/*
 * Robolectric tests for the update check that runs when EntranceAC starts, for the version badge
 * in the navigation drawer's More list, and for the interstitial ad requested when the app returns
 * from the background. Each test edits the copy of the data served by TestApp's local content
 * server, starts the activity, then polls with settle until a dialog, toast or log line appears.
 * Each edited or renamed file is put back in a finally block, because the server and its temporary
 * data folder are static and shared by every test in the run. The static EntranceAC.newBadge is
 * cleared after each test so one test's badge does not leak into the next.
 */
package com.brabevik.imanga;

import static com.brabevik.imanga.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brabevik.imanganew.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The app update check and the ads. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndAdsTest {
    /**
     * A path relative to the served data folder, resolved against it by served().
     */
    static final File UPDATE = new File("AppUpdate/AppUpdate_reader5.txt");

    @After
    public void clearBadge() {
        // newBadge is static and outlives the activity, so it must be reset here.
        EntranceAC.newBadge = null;
    }

    static File served(File name) {
        // Starting the server first guarantees that dataDir is set before the path is resolved
        // against it.
        TestApp.startServer();
        return new File(TestApp.dataDir, name.getPath());
    }

    /**
     * Checks the latest platform AlertDialog and uses its title as the version it offers.
     */
    static boolean updateDialogShows(String version) {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && version.equals(String.valueOf(shadowOf(dialog).getTitle()));
    }

    /**
     * ShadowToast keeps the latest toast across settle's polling, so this turns true as soon as a
     * toast with the matching text has appeared.
     */
    static boolean toastShows(EntranceAC activity, int text) {
        return activity.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    NavigationDrawerFragment drawer(EntranceAC activity) {
        return (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }

    /**
     * Clicks the drawer's leftMoreButton and returns the list of the appcompat dialog it opens.
     */
    ListView moreList(EntranceAC activity) {
        drawer(activity).getView().findViewById(R.id.leftMoreButton).performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void aNewerVersionAtTheStartShowsTheUpdateDialogAndTheBadge() {
        EntranceAC activity = Robolectric.buildActivity(EntranceAC.class).setup().get();
        // The served update file offers 9.9, so both the dialog titled 9.9 and the badge are
        // expected.
        assertTrue(settle(() -> updateDialogShows("9.9")));
        assertEquals("9.9", EntranceAC.newBadge);
        ListView more = moreList(activity);
        // Row 6 of the More list is the update check; its text gains the version suffix once a
        // badge is set.
        TextView row = (TextView) more.getAdapter().getView(6, null, more).findViewById(android.R.id.text1);
        assertTrue(row.getText().toString().endsWith("(NEW: 9.9)"));
    }

    @Test
    public void noUpdateAtTheStartShowsTheNotAvailableToast() throws Exception {
        File update = served(UPDATE);
        byte[] old = Files.readAllBytes(update.toPath());
        try {
            // Every quoted "Yes" becomes "No"; with that the start check must show the
            // not-available toast and set no badge.
            Files.write(update.toPath(), new String(old, StandardCharsets.UTF_8).replace("\"Yes\"", "\"No\"").getBytes(StandardCharsets.UTF_8));
            EntranceAC activity = Robolectric.buildActivity(EntranceAC.class).setup().get();
            assertTrue(settle(() -> toastShows(activity, R.string.update_app_not_available_description)));
            assertNull(EntranceAC.newBadge);
        } finally {
            // The original bytes go back even if an assertion failed, since later tests read the
            // same file.
            Files.write(update.toPath(), old);
        }
    }

    @Test
    public void aFailedCheckShowsTheToastAndTheMoreListChecksAgain() throws Exception {
        File update = served(UPDATE);
        // Renaming the file away makes the server miss it, and that failed check must show the
        // same not-available toast as a plain no-update.
        File away = new File(update.getPath() + ".away");
        assertTrue(update.renameTo(away));
        EntranceAC activity;
        try {
            activity = Robolectric.buildActivity(EntranceAC.class).setup().get();
            assertTrue(settle(() -> toastShows(activity, R.string.update_app_not_available_description)));
            assertNull(EntranceAC.newBadge);
        } finally {
            // The rename back is asserted so the retry below is sure to find the file again.
            assertTrue(away.renameTo(update));
        }
        // With the file back, a manual check from row 6 finds 9.9 and shows the dialog.
        moreList(activity).performItemClick(null, 6, 6); // check_update
        assertTrue(settle(() -> updateDialogShows("9.9")));
    }

    @Test
    public void returningFromTheBackgroundAsksForTheConfigsInterstitialAndNothingShows() throws Exception {
        // The entrance config is gzip text: it is unzipped, its empty fullAd1 value replaced with
        // an ad network name, then zipped back in place.
        File config = served(new File("entry/AppEntrance_play7_1.gz"));
        byte[] old = Files.readAllBytes(config.toPath());
        ActivityController<EntranceAC> controller;
        try {
            String text = new String(new GZIPInputStream(new ByteArrayInputStream(old)).readAllBytes(), StandardCharsets.UTF_8);
            try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(config))) {
                out.write(text.replace("\"fullAd1\":\"\"", "\"fullAd1\":\"admob\"").getBytes(StandardCharsets.UTF_8));
            }
            controller = Robolectric.buildActivity(EntranceAC.class).setup();
            // The config is only restored after the app has read the changed fullAd1, which this
            // wait ensures.
            assertTrue(settle(() -> SharedApplication.getSiteConfig() != null && "admob".equals(SharedApplication.getSiteConfig().getFullAd1())));
        } finally {
            Files.write(config.toPath(), old);
        }
        // Logs are cleared so only lines from the pause and resume below are matched.
        ShadowLog.clear();
        controller.pause().stop();   // to the background: the interstitial is loaded (the stand-in has no fill)
        controller.start().resume(); // back: it is asked to show, and there is none
        // Both lines are required: one from the load finding no fill, one from the show request
        // finding nothing loaded.
        assertTrue(ShadowLog.getLogsForTag("admob").stream().anyMatch(log -> log.msg.equals("No fill.")));
        assertTrue(ShadowLog.getLogsForTag("admob").stream().anyMatch(log -> log.msg.contains("wasn't loaded")));
        // With no ad to show, no activity is started and the main window stays visible.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().getWindow().getDecorView().isShown());
    }

    @Test
    public void theAdNetworkBridgesPassOnAMissingBodyAsAnError() throws Exception {
        // A path the server does not hold, so the connection gets no body.
        URL missing = new URL(TestApp.startServer().getBaseUrl() + "/none.gz");
        // Both network bridge helpers must throw IOException for the missing body rather than hand
        // back a stream.
        assertThrows(IOException.class, () -> com.safedk.android.internal.partials.ParseNetworkBridge.urlConnectionGetInputStream(missing.openConnection()));
        assertThrows(IOException.class, () -> com.safedk.android.internal.partials.TencentNetworkBridge.urlConnectionGetInputStream(missing.openConnection()));
    }
}
